/*
 * Checkout settlement record holding identifiers, an optional nested CheckoutHouseInfo and fee
 * amounts as Doubles. The amounts start at 0.0 unless the parsed data sets them.
 */
package com.misania.renter.model.contract

class CheckoutData {

    var change_id: Int = 0
    var change_code: String? = null
    var new_contract_code: String? = null
    var store_id: Long = 0
    var contract_id: Long = 0
    var contract_code: String? = null
    /**
     * Nullable, so readers must handle a record that has no house details.
     */
    var house_info : CheckoutHouseInfo? = null
    var account_id: Long = 0
    var finance_name: String? = null
    var change_reasontype: Int = 0
    var change_memo: String? = null
    /**
     * Stays null rather than an empty list when no images are set.
     */
    var change_imgs: List<String>? = null
    var checkout_date: Long = 0
    var total_amount: Double = 0.0
    var change_status: Int = 0
    var rental: Double = 0.0
    //押金
    var deposit: Double = 0.0
    //网费
    var net_fee: Double = 0.0
    //水费
    var water_amount: Double = 0.0
    //电费
    var electric_amount: Double = 0.0
    var service_fee: Double = 0.0
    //赔偿金
    var penalbond : Double = 0.0
    var loss_amount: Double = 0.0
    var gas_amount: Double = 0.0
    //退还优惠金额
    var promotionrecover : Double = 0.0
    var finance_penalbond : Double = 0.0
}
