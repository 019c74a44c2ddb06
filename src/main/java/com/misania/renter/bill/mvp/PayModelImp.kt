/*
 * Sends payment network requests and reports their outcome through callbacks, not return values.
 * It does not implement IPayModel, since each method adds a failure and a success lambda to its
 * parameters. Each method builds an AJService from NetManager.getInstance(), makes one request,
 * and passes it to proxyNet. The failure lambda gets a nullable NetStatus and the success lambda
 * gets the typed response. No state is kept between calls, so the methods can run in any order.
 */
package com.misania.renter.bill.mvp

import com.tortavo.framework.model.NetStatus
import com.tortavo.framework.net.NetManager
import com.misania.renter.common.AJService
import com.misania.renter.common.proxyNet
import com.misania.renter.model.account.ZeroPayParams
import com.misania.renter.model.bill.PayInfo
import com.misania.renter.model.bill.PayResult
import com.misania.renter.model.bill.WXPayInfo
import com.misania.renter.model.params.CheckPayParams
import com.misania.renter.model.params.PayParams
import com.misania.renter.model.params.WXPayParams

class PayModelImp {

    fun payZero(params: ZeroPayParams,fail: (NetStatus?)->Unit, func: (WXPayInfo)->Unit){
        val service = NetManager.getInstance().create(AJService::class.java)
        service.payZero(params).proxyNet({fail(it)},{func(it)})
    }
    fun payWX(params: WXPayParams,fail: (NetStatus?)->Unit, func: (WXPayInfo)->Unit){
        val service = NetManager.getInstance().create(AJService::class.java)
        service.payWX(params).proxyNet({fail(it)},{func(it)})
    }
    /**
     * Sends WXPayParams to service.payAli and, like payWX, delivers a WXPayInfo on success.
     */
    fun payAli(params: WXPayParams,fail: (NetStatus?)->Unit, func: (WXPayInfo)->Unit){
        val service = NetManager.getInstance().create(AJService::class.java)
        service.payAli(params).proxyNet({fail(it)},{func(it)})
    }
    fun checkPaymentState(params: CheckPayParams,fail: (NetStatus?)->Unit, func: (PayResult)->Unit){
        val service = NetManager.getInstance().create(AJService::class.java)
        service.checkPayStatus(params).proxyNet({fail(it)},{func(it)})
    }
    fun getPayInfo(payParams: PayParams,fail: (NetStatus?)->Unit, func: (PayInfo)->Unit){
        val service = NetManager.getInstance().create(AJService::class.java)
        service.getPayInfo(payParams).proxyNet({fail(it)},{func(it)})
    }
    /**
     * Makes the same service.getPayInfo request as getPayInfo, so both deliver the same PayInfo
     * for equal params.
     */
    fun getPayType(payParams: PayParams,fail: (NetStatus?)->Unit, func: (PayInfo)->Unit){
        val service = NetManager.getInstance().create(AJService::class.java)
        service.getPayInfo(payParams).proxyNet({fail(it)},{func(it)})
    }
}
