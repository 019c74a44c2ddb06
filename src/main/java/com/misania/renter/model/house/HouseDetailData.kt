/*
 * Holds every field of one house's detail record as mutable properties: numbers start at zero, and
 * text, lists and the coordinate start at null. HouseDetail.HouseDataWrapper carries one instance
 * in its detail property.
 */
package com.misania.renter.model.house

import java.util.ArrayList

class HouseDetailData {
    var area_num: Double = 0.0
    var balcony_num: Int = 0
    var baywindow_num: Int = 0
    var booking_flag: Int = 0
    var building_no: String? = null
    var city: String? = null
    var collection: Int = 0
    var community_addr: String? = null
    var community_code: String? = null
    var community_id: Int = 0
    var community_name: String? = null
    var coordinate: CoordinateBean? = null
    var current_floor: Int = 0
    var detail_intro: String? = null
    var electricity_meter1: String? = null
    var electricity_meter2: String? = null
    var electricity_pay_type: Int = 0
    var elevator_flag: Int = 0
    var gas_meter: String? = null
    var gas_pay_type: Int = 0
    var hall_area: Double = 0.0
    var hall_num: Int = 0
    var house_code: String? = null
    /**
     * Declared as the concrete java.util.ArrayList imported above, unlike the List-typed
     * properties, so any assignment must supply that class or a subclass.
     */
    var house_config: ArrayList<RoomConfig>? = null
    var house_id: Long = 0
    var house_no: String? = null
    var house_status: Int = 0
    var house_type: Int = 0
    var kitchen_area: Double = 0.0
    var kitchen_num: Int = 0
    var layout_code: String? = null
    var layout_id: Int = 0
    var layout_name: String? = null
    /**
     * Both price bounds default to 0.0, so an unassigned range cannot be told apart from a real
     * zero price.
     */
    var max_price: Double = 0.0
    var min_price: Double = 0.0
    var net_fee: Double = 0.0
    var orientate_name: String? = null
    var penalbond: Double = 0.0
    /**
     * price_sku and show_imgs use the read-only List type, so their items are changed by assigning
     * a new list.
     */
    var price_sku: List<PriceSku>? = null
    var province: String? = null
    var region: String? = null
    var rent_type: Int = 0
    var room_no: String? = null
    var room_num: Int = 0
    var service_fee: Double = 0.0
    var show_imgs: List<String>? = null
    var show_name: String? = null
    var signcompany: String? = null
    var store_addr: String? = null
    var store_contact: String? = null
    var store_id: Int = 0
    var store_name: String? = null
    var store_phone: String? = null
    var subway: String? = null
    var subway_addr: String? = null
    var subway_distance: Double = 0.0
    var toilet_area: Double = 0.0
    var toilet_num: Int = 0
    var total_floor: Int = 0
    var water_meter: String? = null
    var water_pay_type: Int = 0
    /**
     * Starts at -1 instead of zero, the only property in this class with a nonzero default.
     */
    var room_id: Int = -1
}
