/*
 * Mutable holder of a house's electricity figures and a nullable list of EveryElectricInfo
 * entries; numeric fields default to zero.
 */
package com.misania.renter.model.account

class HouseElectricInfo {
    var community_name: String? = null
    var consume_num_by_month: Double = 0.0
    var create_time: Long = 0
    var electric_balance: Double = 0.0
    var electric_unit_price: Double = 0.0
    var every_electric_info: MutableList<EveryElectricInfo>? = null
    var house_id: Long = 0
    var house_no: String? = null
}
