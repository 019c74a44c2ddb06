/*
 * Plain mutable share entry. Every field is a nullable String that starts as null.
 */
package com.misania.renter.model.common

class ShareCell {
    var channel: String? = null
    var title: String? = null
    var desc: String? = null
    var link: String? = null
    var img_url: String? = null
    var type: String? = null
    var data_url: String? = null
}
