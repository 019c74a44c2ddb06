/*
 * One house attribute from /common/attribute, e.g. a hot search keyword.
 */
package com.misania.renter.model.house

class Attr {
    var name: String? = null
}
