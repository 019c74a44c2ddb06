/*
 * Holds a subset of BillData's payment fields under the same names, wrapped by PayInfo. Every
 * field starts as null or zero.
 */
package com.misania.renter.model.bill

class PayData {
    var bill_code: String? = null
    var bill_status: Int = 0
    var coupon_amount: Double = 0.0
    var coupon_id: Int = 0
    var coupon_name: String? = null
    var flow_id: Int = 0
    var paid_amount: Double = 0.0
    var paid_balance: Double = 0.0
    var payable_amount: Double = 0.0
    var wait_to_pay: Double = 0.0
}
