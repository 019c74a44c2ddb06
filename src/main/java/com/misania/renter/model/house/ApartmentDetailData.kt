/*
 * Read-only data holder for one layout within a community. It combines the community's location,
 * store and nearby facilities with the layout's room counts, facilities, orientation, price range,
 * service fee and number of houses available. All properties are vals with defaults, so code can
 * read them but not assign them.
 */
package com.misania.renter.model.house

class ApartmentDetailData {
    val community_code: String? = null
    val community_name: String? = null
    val province: String? = null
    val city: String? = null
    val region: String? = null
    val store_id: Int = 0
    val hospitals: List<String>? = null
    val markets: List<String>? = null
    val subways: List<String>? = null
    val buses: List<String>? = null
    val subway_lines: List<String>? = null
    val min_price: Double = 0.0
    /**
     * A single area_num, where ApartDetailData carries min_area and max_area instead.
     */
    val area_num: Double = 0.0
    val bus_lines: List<String>? = null
    val community_addr: String? = null
    val max_price: Double = 0.0
    val show_imgs: List<String>? = null
    val community_type: Int = 0
    val store_addr: String? = null
    val busi: String? = null
    val location: List<Double>? = null
    val store_name: String? = null
    val school_distance: Double = 0.0
    val bus_distance: Double = 0.0
    val market_distance: Double = 0.0
    val subway_distance: Double = 0.0
    val hospital_distance: Double = 0.0
    val community_id: Int = 0
    val schools: List<String>? = null
    val orientate: Int = 0
    val orientate_name: String? = null

    /**
     * Facilities for the layout as RoomConfig entries, and null when none were supplied.
     */
    val layout_config: List<RoomConfig>? = null   //房内设施
    /**
     * The room counts default to 0, so a count of 0 can't be told apart from a missing value.
     */
    val toilet_num: Int = 0
    val kitchen_num: Int = 0
    val balcony_num: Int = 0  //阳台数
    val hall_num: Int = 0  //厅数
    val room_num: Int = 0 //房间数
    val layout_code: String? = null
    val layout_id: Int = 0
    val layout_name: String? = null
    /**
     * tages and the later tags are separate properties, and neither is filled from the other.
     */
    val tages: List<String>? = null

    val house_shap: String? = null
    val available_house_num: Int = 0
    val service_fee: Double = 0.0
    /**
     * rent_type defaults to 1, unlike the other Int fields here, which default to 0.
     */
    val rent_type: Int = 1; //租赁方式

    val tags: List<String>? = null
}
