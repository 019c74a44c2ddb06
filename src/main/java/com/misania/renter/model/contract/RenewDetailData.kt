/*
 * Holds renewal details: new and old deposit terms, optional house info, contract and renew codes,
 * and monthly amounts; RenewDetail wraps it.
 */
package com.misania.renter.model.contract

import com.misania.renter.model.house.HouseDetailData

class RenewDetailData {

  /**
   * 续租押金
   */
  var deposit:Double = 0.0

  var deposit_month:Int = 0

  /**
   * Deposit from before the renewal, held beside the renewal deposit.
   */
  var old_deposit:Double=0.0

  var old_deposit_month:Int = 0

  var contract_code: String? = null

  var house_info:HouseDetailData?=null

  //净租金
  var net_fee:Double = 0.0

  var new_contract_code:String?=null

  var pay_sum:Double = 0.0

  var promotion_id:Int = 0

  var promotion_name: String?=null

  var renew_code:String?=null

  var renew_status:Int = 0

  var renew_time:Long = 0

  //月租金
  var rental:Double = 0.0

  //月服务费
  var service_fee:Double = 0.0

  var payment_month:Int = 0
}
