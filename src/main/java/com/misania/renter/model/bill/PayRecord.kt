/*
 * One entry of BillData.payment_record. Unlike the Double amounts elsewhere, amount is a nullable
 * Float and needs conversion before mixing.
 */
package com.misania.renter.model.bill

class PayRecord {
    var amount: Float? = null
    var business_order: String? = null
    var payment_account: String? = null
    var payment_desc: String? = null
    var payment_id: Int? = null
    var payment_mode_str: String? = null
    var payment_time: Long = 0
}
