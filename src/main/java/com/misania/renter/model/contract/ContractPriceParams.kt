package com.misania.renter.model.contract

/**
 * Request parameters for a price query; every numeric field defaults to zero, so an unset value is
 * sent as 0.
 */
class ContractPriceParams {

  /**
   * 租客ID
   */
  var account_id:Long = 0

  /**
   * 房屋编号
   */
  var house_code:String?=null

  /**
   * 开始出租时间
   */
  var start_date:Long = 0

  /**
   * 结束出租时间
   */
  var end_date:Long = 0

  /**
   * 抵算押金:满足下列情况才能抵算
   * 1、先存在预订单
   * 2、预订单还在有效期内
   * 3、入住时间<=预订时间+最低预付时间
   */
  var deposit_deduction: Double = 0.0

  /**
   * 押金包月
   */
  var deposit_month:Int = 0

  /**
   * 支付包月
   */
  var payment_month: Int = 0

  /**
   * 推广金额
   */
  var promotion_amount: Double = 0.0
  /**
   * 租金折扣
   */
  var rental_discount: Double = 0.0
}
