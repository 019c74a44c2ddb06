/*
 * Describes one tab by its selected and normal ids plus its label.
 */
package com.tortavo.framework.model

data class TabConfig(
    var selectId: Int,
    var normalId: Int,
    var tabText: String
) {
}
