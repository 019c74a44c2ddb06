/*
 * Declares payment operations that all return Unit, so no result comes back through the return
 * value; payAli takes WXPayParams, like payWX.
 */
package com.misania.renter.bill.mvp

import com.misania.renter.model.account.ZeroPayParams
import com.misania.renter.model.params.PayParams
import com.misania.renter.model.params.WXPayParams

interface IPayModel {
    fun payZero(params: ZeroPayParams)
    fun payWX(params: WXPayParams)
    fun payAli(params: WXPayParams)
    fun checkPaymentState()
    fun getPayInfo(payParams: PayParams)


}
