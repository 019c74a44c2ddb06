/*
 * Holds one payment option: deposit and payment months and their fees, each defaulting to zero.
 */
package com.misania.renter.model.house

/**
 * 功能介绍：组合选项
 */
class PriceCombo {
    var deposit_month: Int = 0
    var net_fee: Double = 0.0
    var payment_month: Int = 0
    var price: Double = 0.0
    var service_price: Double = 0.0
    var penalbond: Double = 0.0
}
