/*
 * Mutable holder for one bill's fields, with every property starting as null or zero so an
 * instance can be built empty and filled in afterwards. It nests a BillHouseInfo, a list of
 * FeeDetail lines and a list of PayRecord entries. BillDetail passes it as the type argument of
 * BaseModel.
 */
package com.misania.renter.model.bill

class BillData {
    var bill_code: String? = null
    var bill_status: Int = 0
    var bill_type: Int = 0
    var contract_code: String? = null
    var contract_type: Int = 0
    var deposit_month: Int = 0
    var end_time: Long = 0
    var house_name: String? = null
    var presign_time: Long = 0
    var rental: Double = 0.0
    var start_time: Long = 0
    var payment_month: Int = 0
    var booking_code: String? = null
    var booking_time: Long = 0
    var booking_amount: Double = 0.0
    var house_type: Int = 0
    var flow_id: Int = 0
    var coupon_id: Int = 0
    var coupon_name: String? = null
    var account_mobile: String? = null
    var coupon_amount: Double = 0.0
    var discount_amount: Double = 0.0
    var finance_name: String? = null
    var payable_amount: Double = 0.0
    var paid_amount: Double = 0.0
    var paid_mode: Int = 0
    var paid_serialno: String? = null
    /**
     * The element type is unchecked, so readers must cast each item themselves.
     */
    var paid_img: List<*>? = null
    var paid_balance: Double = 0.0
    var total_amount: Double = 0.0
    var wait_to_pay: Double = 0.0
    var promotion_name: String? = null
    var refund_time: Long = 0
    var house_info: BillHouseInfo? = null
    var detail: List<FeeDetail>? = null
    /**
     * Unlike detail, this list is declared mutable, so entries can be added in place.
     */
    var payment_record: MutableList<PayRecord>? = null
}
