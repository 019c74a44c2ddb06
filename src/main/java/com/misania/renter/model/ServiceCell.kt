/*
 * Holds four nullable strings for a service item: title, picture, description and thumbnail.
 */
package com.misania.renter.model

class ServiceCell {

    var title: String? = null
        private set

    var pic: String? = null
        private set

    var desc: String? = null
        private set

    var thumbnail: String? = null
        private set
}
