/*
 * Pairs a numeric city id, which defaults to 0, with an optional name.
 */
package com.misania.renter.model

class CityCell {
    var id: Int = 0
        private set
    var name: String? = null
        private set


}
