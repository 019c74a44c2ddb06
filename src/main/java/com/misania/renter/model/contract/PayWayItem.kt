/*
 * One payment option pairing deposit and payment month counts with amounts; PayWay lists these.
 */
package com.misania.renter.model.contract

class PayWayItem {
  /**
   * 押金包月
   */
  var deposit_month:Int = 0

  /**
   * 复用押金-元
   */
  var penalbond: Double = 0.0

  /**
   * 支付包月
   */
  var payment_month:Int = 0

  /**
   * 服务费
   */
  var service_price: Double=0.0

  /**
   * 租金，这个是月租
   */
  var price: Double = 0.0
}
