package com.misania.renter.model.house

class PriceData {
    var total_amount: Double = 0.0  // 总计
    var booking_amount: Double = 0.0 // 订金
    var rental: Double = 0.0 //租金
    var discount_rental: Double = 0.0 //折扣
    var deposit: Double = 0.0 //押金
    var service_fee: Double = 0.0 //服务费
    var net_fee: Double = 0.0 //网费
    var penalbond: Double = 0.0 //违约金
    /**
     * Kept apart from deposit so the amount shown to the user can differ from the charged deposit.
     */
    var show_deposit: Double = 0.0
}
