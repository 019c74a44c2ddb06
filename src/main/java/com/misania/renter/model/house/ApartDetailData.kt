/*
 * Mutable data holder for one community's detail: its location, store, price and area ranges,
 * nearby hospitals, markets, schools and transit with their distances, images, and its list of
 * layouts. Unset numeric fields stay 0 and unset references stay null.
 */
package com.misania.renter.model.house

import com.google.gson.annotations.SerializedName

class ApartDetailData {
    var community_code: String? = null
    var community_name: String? = null
    var province: String? = null
    var city: String? = null
    var region: String? = null
    var store_id: Int = 0
    var hospitals: List<String>? = null
    var markets: List<String>? = null
    var subways: List<String>? = null
    var buses: List<String>? = null
    var subway_lines: List<String>? = null
    /**
     * min_area and max_area, like min_price and max_price, form a range, and 0.0 doubles as the
     * unset value.
     */
    var min_area: Double = 0.0
    var max_area: Double = 0.0
    var min_price: Double = 0.0
    var bus_lines: List<String>? = null
    var houseshap_list: List<String>? = null
    var community_addr: String? = null
    var max_price: Double = 0.0
    var show_imgs: List<String>? = null
    var community_type: Int = 0
    var store_addr: String? = null
    var busi: String? = null
    var location: List<Double>? = null
    var store_name: String? = null
    var school_distance: Double = 0.0
    var bus_distance: Double = 0.0
    var subway_distance: Double = 0.0
    var hospital_distance: Double = 0.0
    var community_id: Int = 0
    var schools: List<String>? = null
    var community_desc: String? = null


    @SerializedName("@timestamp")
    var timeStamp: String? = null
    var market_distance: Double = 0.0
    var layout_list: List<LayoutItem>? = null


}
