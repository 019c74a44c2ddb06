/*
 * Sends WeChat Pay requests built from server-issued WXPayData through the WeChat open SDK, using
 * the configured Const.WX_APP_ID. The API handle is created once per instance and re-registered
 * before each payment.
 */
package com.misania.renter.bill

import android.app.Activity

import com.tortavo.framework.model.Const
import com.misania.renter.model.bill.WXPayData
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * description: 微信支付
 */
class WXPay(context: Activity) {
    private var api: IWXAPI? = null

    init {
        api = WXAPIFactory.createWXAPI(context, Const.WX_APP_ID)
    }

    fun pay(info: WXPayData) {
        api?.registerApp(Const.WX_APP_ID)
        // sendReq runs on a new background thread, so pay returns at once and reports no result to
        // its caller.
        Thread(Runnable {
            val req = PayReq()
            req.appId = Const.WX_APP_ID
            req.partnerId = info.partner_id
            req.prepayId = info.prepay_id
            req.nonceStr = info.nonce_str
            // PayReq takes the timestamp as a string, so the numeric value is converted here.
            req.timeStamp = info.timestamp.toString()
            req.packageValue = info.packageX
            req.sign = info.pay_sign

            api?.sendReq(req)
        }).start()
    }


}
