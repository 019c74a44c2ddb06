/*
 * The activity WeChat opens with the result of a payment that WXPay started. It hands WeChat's
 * intent to the SDK and turns the pay result into a PayEvent of mode PAY_MODE_WX, as AliPay does
 * for Alipay: errCode 0 gives PAY_OK, -2 (cancelled) PAY_CANCEL and anything else PAY_FAILED.
 * Then it closes.
 */
package com.misania.renter.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tortavo.framework.model.Const
import com.misania.renter.model.params.PayEvent
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {
    private var api: IWXAPI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, Const.WX_APP_ID)
        if (api?.handleIntent(intent, this) != true) finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        api?.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
    }

    override fun onResp(resp: BaseResp) {
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> EventBus.getDefault().post(PayEvent(PayEvent.PAY_MODE_WX, PayEvent.PAY_OK))
                BaseResp.ErrCode.ERR_USER_CANCEL -> EventBus.getDefault().post(PayEvent(PayEvent.PAY_MODE_WX, PayEvent.PAY_CANCEL))
                else -> EventBus.getDefault().post(PayEvent(PayEvent.PAY_MODE_WX, PayEvent.PAY_FAILED))
            }
        }
        finish()
    }
}
