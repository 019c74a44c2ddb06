/*
 * House and account details nested in CheckoutData.house_info. Numeric fields start at zero and
 * strings at null.
 */
package com.misania.renter.model.contract

class CheckoutHouseInfo {
    var house_name: String? = null
    var house_code: String? = null
    var house_type: Int = 0
    var start_date: Long = 0
    var end_date: Long = 0
    var rent_price: Double = 0.0
    var house_id: Int = 0
    var house_pic: String? = null
    var account_mobile: String? = null
    var account_name: String? = null
    var account_gender: Int = 0
    var account_img: String? = null
}
