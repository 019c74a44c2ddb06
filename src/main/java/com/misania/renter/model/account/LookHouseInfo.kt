/*
 * Mutable record with a nullable LookHouseItem plus status and time fields; strings default to
 * empty, and create_time is a String, unlike the Long times.
 */
package com.misania.renter.model.account

class LookHouseInfo {
    var sourcebusi_id: Int = 0
    var see_status: Int = 0

    var complete_time: Long = 0
    var house_info: LookHouseItem? = null
    var sourcechannel_id: Int= 0
    var preorder_time: Long = 0
    var see_code: String = ""

    var tentant_name: String = ""
    var house_code: String = ""
    var operator_name: String = "" // 操作人

    var community_name: String = ""
    var create_time: String = ""

}
