/*
 * Holds one finance option's terms, rates and time bounds as mutable numeric properties that
 * default to zero.
 */
package com.misania.renter.model.house

class FinanceSku {
    var create_by: Long = 0
    var create_time: Long = 0
    var deleted: Long = 0
    var deposit_month: Int = 0
    var end_time: Long = 0
    var finance_first_month: Int = 0
    var finance_id: Long = 0
    var finance_months: Int = 0
    var finance_rate: Double = 0.0
    var modify_time: Long = 0
    var payment_month: Int = 0
    var rate_id: Long = 0
    var rental_discount: Double = 0.0
    var start_time: Long = 0
    /**
     * Defaults to an empty string, unlike the null defaults on other text fields, but still
     * accepts null.
     */
    var finance_name: String? = ""
}
