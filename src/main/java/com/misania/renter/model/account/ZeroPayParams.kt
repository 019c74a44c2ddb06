/*
 * A data class whose bill code, name and description must be given, while the account id and
 * amount default to 0 and the payment mode to 1.
 */
package com.misania.renter.model.account

/**
 * The amount here is an Int, unlike the Double amounts in the withdrawal classes.
 */
data class ZeroPayParams(
    var account_id: Long = 0L,              //房东下的唯一标示Id
    var amount: Int = 0,                    //支付金额
    var bill_code: String ,                 //账单code
    var bill_name: String,                  //账单名称
    var bill_desc: String,                   //账单描述
    var payment_mode: Int = 1               //支付方式 1：支付宝，2：微信，3：银联
)
