/*
 * Holds bill code, amount, name, description and payment mode; amount and name have no defaults.
 */
package com.misania.renter.model.params

data class WXPayParams(
        //账单编号
        var bill_code: String = "",
        //账单金额
        var amount: Double,
        //账单描述
        var bill_desc: String = "微信支付",
        //账单名称
        var bill_name: String,
        // 支付方式
        var payment_mode: Int = 1
)
