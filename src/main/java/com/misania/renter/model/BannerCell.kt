/*
 * Holds a banner's link and picture, readable outside the class but only settable inside it.
 */
package com.misania.renter.model

class BannerCell {
    var url: String? = null
        private set
    var pic: String? = null
        private set

}
