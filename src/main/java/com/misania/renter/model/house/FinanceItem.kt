/*
 * Holds one finance plan as mutable properties that start as null or zero, and keeps its
 * FinanceSku records in finance_skus.
 */
package com.misania.renter.model.house

class FinanceItem {
    var contact_name: String? = null
    var contact_phone: String? = null
    var create_time: Long = 0
    var deleted: Long = 0
    var end_time: Long = 0
    var finance_code: String? = null
    var finance_company: String? = null
    var finance_id: Long = 0
    var finance_name: String? = null
    var finance_skus: List<FinanceSku>? = null
    var finance_type: Int = 0
    var modify_time: Long = 0
    var remark: String? = null
    var start_time: Long = 0
}
