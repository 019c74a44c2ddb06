/*
 * Holds one house's location, layout, floor, price range and service contact, reached through
 * BillData.house_info. Every property starts as null or zero.
 */
package com.misania.renter.model.bill

class BillHouseInfo {
    var area_num: Double = 0.0
    var building_no: String? = null
    var busi: String? = null
    var city: String? = null
    var community_addr: String? = null
    var community_name: String? = null
    var current_floor: Int = 0
    var hall_num: Int = 0
    var house_code: String? = null
    /**
     * Images come in two shapes here: house_imgs is a single String while show_imgs below is a
     * list, so readers must pick the one they need.
     */
    var house_imgs: String? = null
    var house_name: String? = null
    var house_no: String? = null
    var house_status: Int = 0
    var house_type: Int = 0
    var layout_code: String? = null
    var layout_id: Int = 0
    var layout_name: String? = null
    var max_price: Double = 0.0
    var min_price: Double = 0.0
    var orientate_name: String? = null
    var province: String? = null
    var region: String? = null
    var room_id: Int = 0
    var room_no: String? = null
    var room_num: Int = 0
    var service_name: String? = null
    var service_phone: String? = null
    var show_imgs: List<String>? = null
    var toilet_num: Int = 0
    var total_floor: Int = 0
}
