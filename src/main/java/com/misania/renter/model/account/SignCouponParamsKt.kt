@file:JvmName("SignCouponParamsKt")

package com.misania.renter.model.account

import com.misania.renter.model.params.CreateContractParams
import com.misania.renter.model.params.CreateRenewContractParams

/**
 * 续签
 * @param params CreateRenewContractParams
 */
fun getCouponParams(params: CreateRenewContractParams): SignCouponParams {
    // Interpolation turns numbers into text, and turns a null into the text "null".
    val sign = SignCouponParams()
    sign.promotionId = "${params.promotion_id}"
    // Renewal runs from start_time to renew_time.
    sign.end_time = "${params.renew_time}"
    sign.start_time = "${params.start_time}"
    sign.payment_month = "${params.payment_month}"
    sign.deposit_month = "${params.deposit_month}"
    sign.house_code = params.house_code
    return sign
}

/**
 * 签约
 * @param params CreateContractParams
 * @return SignCouponParams
 */
fun getCouponParams(params: CreateContractParams): SignCouponParams {
    val sign = SignCouponParams()
    sign.promotionId = "${params.promotion_id}"
    // A new contract uses start_time for both ends.
    sign.end_time = "${params.start_time}"
    sign.start_time = "${params.start_time}"
    sign.payment_month = "${params.payment_month}"
    sign.deposit_month = "${params.deposit_month}"
    // Throws NullPointerException if house_code is null.
    sign.house_code = params.house_code!!
    return sign
}
