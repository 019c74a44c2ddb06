/*
 * Holds one share entry: an integer icon id paired with its title.
 */
package com.tortavo.framework.model

data class ShareItemParam(var icon: Int,
                          var title: String) {
}
