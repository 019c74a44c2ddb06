/*
 * Holds one collected house as mutable fields covering community, layout, price range, floors,
 * images and store, with numbers starting at zero and text fields at null.
 */
package com.misania.renter.model.account

class HouseCollectItem {
    var community_addr: String? = null
    var community_name: String? = null
    var area_num: Double = 0.0
    var current_floor: Int = 0
    var hall_num: Int = 0
    var house_code: String? = null
    var house_type: Int = 0
    var kitchen_num: Int = 0
    var layout_code: String? = null
    var layout_id: Long = 0
    var layout_name: String? = null
    var max_price: Double = 0.0
    var min_price: Double = 0.0
    var orientate_name: String? = null
    /**
     * Both list fields, room_config and show_imgs, stay null rather than empty until set, so
     * readers must check for null.
     */
    var room_config: List<String>? = null
    var room_no: String? = null
    var room_num: Int = 0
    var show_imgs: List<String>? = null
    var show_name: String? = null
    var total_floor: Int = 0
    var toilet_num: Int = 0
    var house_id: Int = 0
    var rent_type: Int = 0
    var store_id: Int = 0
    var store_addr: String? = null
    var store_name: String? = null
    var house_status: Int = 0
    var community_id: Long = 0
    var house_no: String? = null
}
