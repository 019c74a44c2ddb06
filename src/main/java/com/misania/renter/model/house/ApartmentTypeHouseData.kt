/*
 * Read-only data holder for a single rentable house. It covers its identifiers, layout counts,
 * floors, rental and booking status, price range, service fee, facilities and per-space image
 * lists. It also carries community, store and nearby-facility fields like those in
 * ApartmentDetailData.
 */
package com.misania.renter.model.house

class ApartmentTypeHouseData {
    val community_addr: String? = null
    /**
     * house_status and booking_flag are plain Int codes whose meanings are not defined in this
     * class, and both default to 0.
     */
    val house_status: Int = 0// 房间出租状态
    val store_addr: String? = null
    val balcony_num: Int = 0
    val hall_num: Int = 0//厅数
    val area_num: Double = 0.0 //出租面积
    val community_name: String? = null
    val room_num: Int = 0//房间数量
    val kitchen_num: Int = 0//厨房数量
    val layout_id: Int = 0
    val region: String? = null
    val orientate: Int = 0
    val orientate_name: String? = null
    val detail_intro: String? = null  //户型描述
    val location: List<Double>? = null
    val toilet_num: Int = 0
    val community_code: String? = null
    val max_price: Double = 0.0
    val room_id: Int = 0
    val community_id: Int = 0
    val layout_code: String? = null
    val min_price: Double = 0.0
    val baywindow_num: Int = 0  //飘窗数量
    /**
     * rent_type defaults to 1, while every other Int property in this class defaults to 0.
     */
    val rent_type: Int = 1; //租赁方式


    /**
     * The alone_ flags are Ints rather than Booleans, and each defaults to 0.
     */
    val alone_balcony: Int = 0//独立阳台
    val alone_bay_window: Int = 0//独立飘窗
    val alone_toilet: Int = 0//独立卫生间

    //房源ID
    val house_id: Int = 0
    /**
     * Several identifiers coexist: house_id is numeric, while house_code, house_no, room_no and
     * building_no are nullable strings.
     */
    val house_code: String? = null
    val house_no: String? = null
    val room_no: String? = null
    val building_no: String? = null

    val house_type: Int = 0//房型
    val house_config: List<RoomConfig>? = null   //房内设施
    /**
     * Images are split by space type, and each list is null when absent rather than empty.
     */
    val room_imgs: List<String>? = null
    val kitchen_imgs: List<String>? = null
    val toilet_imgs: List<String>? = null
    val hall_imgs: List<String>? = null
    /**
     * total_floor and current_floor both default to 0, so a 0 value can't be told apart from
     * missing data.
     */
    val total_floor : Int = 0  //总楼层

    val booking_flag : Int = 0 //预约状态
    val current_floor : Int = 0  //当前楼层

    val hospitals: List<String>? = null
    val markets: List<String>? = null
    val subways: List<String>? = null
    val buses: List<String>? = null
    val subway_lines: List<String>? = null
    val bus_lines: List<String>? = null
    val store_id: Int = 0
    val school_distance: Double = 0.0
    val bus_distance: Double = 0.0
    val market_distance: Double = 0.0
    val subway_distance: Double = 0.0
    val hospital_distance: Double = 0.0
    val province: String? = null
    val store_name: String? = null
    val city: String? = null
    val schools: List<String>? = null
    val busi: String? = null
    val show_imgs: List<String>? = null
    val community_type: Int = 0

    //房源服务费
    val service_fee : Double =0.0
}
