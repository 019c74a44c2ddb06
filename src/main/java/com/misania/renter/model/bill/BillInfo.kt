/*
 * Shorter per-bill summary than BillData, listed through BillListData.bill_info. It adds
 * latest_time, which BillData lacks, and every field starts as null or zero.
 */
package com.misania.renter.model.bill

class BillInfo {
    var bill_code: String? = null
    var bill_status: Int = 0
    var bill_type: Int = 0
    var booking_amount: Double = 0.0
    var booking_code: String? = null
    var booking_time: Long = 0
    var contract_code: String? = null
    var end_time: Long = 0
    var house_name: String? = null
    var latest_time: Long = 0
    var paid_amount: Double = 0.0
    var payable_amount: Double = 0.0
    var presign_time: Long = 0
    var start_time: Long = 0
    var wait_to_pay: Double = 0.0
}
