/*
 * One fee line in BillData.detail, keeping amount and original_amount side by side.
 */
package com.misania.renter.model.bill

class FeeDetail {
    var type_name: String? = null
    var amount: Double = 0.0
    var original_amount: Double = 0.0
    var remark: String? = null
    var type: Int = 0
}
