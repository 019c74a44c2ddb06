/*
 * Groups nullable city and banner lists, each read-only outside this class.
 */
package com.misania.renter.model

class HomeData {
    var citys: List<CityCell>? = null
        private set
    var banner: List<BannerCell>? = null
        private set
}
