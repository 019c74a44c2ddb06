/*
 * Holds one house listing as mutable snake_case properties with defaults: area, community, codes,
 * floors, price range, room counts, images, config and contract codes.
 */
package com.misania.renter.model.house

/**
 * 功能介绍：房源信息
 */
open class HouseItem {
    var area_num: Double = 0.0
    var community_addr: String? = null
    var community_name: String? = null
    var house_code: String? = null
    var layout_id: Int = 0
    var house_type: Int = 0
    var house_no: String? = null
    var layout_code: String? = null
    var current_floor: Int = 0
    var max_price: Double = 0.0
    var min_price: Double = 0.0
    var orientate_name: String? = null
    var rent_type: Int = 0
    var room_no: String? = null
    var room_num: Int = 0
    var show_name: String? = null
    var toilet_num: Int = 0
    var total_floor: Int = 0
    var hall_num: Int = 0
    var kitchen_num: Int = 0
    var show_imgs: List<String>? = null
    var room_config: List<String>? = null

    /**
     * Starts at -1, unlike the other ints, which start at 0.
     */
    var room_id: Int = -1

    /**
     * Negative only on the placeholder row that HouseTabFragment adds.
     */
    var house_id: Int = 0

    /**
     * Both contract codes default to an empty string rather than null, so readers always get a
     * non-null String.
     */
    var see_code: String = "" // 预约看房合同号
    var contract_code: String = "" // 标准合同号
}
