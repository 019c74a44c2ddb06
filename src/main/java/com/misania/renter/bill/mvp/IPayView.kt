/*
 * Declares the view callbacks a payment flow uses: loading indicator control, pay info display,
 * and success or failure reports.
 */
package com.misania.renter.bill.mvp

import com.misania.renter.model.bill.PayInfo
import com.misania.renter.model.bill.WXPayInfo

interface IPayView {
    fun showmLoading(title: String)
    fun hiddenmLoading()
    fun showPayInfoErr()
    fun showPayView(payInfo: PayInfo)
    fun payZeroSuccess(payInfo: WXPayInfo)
    fun showPaySuccess()
    fun showCheckPayStateFail()

}
