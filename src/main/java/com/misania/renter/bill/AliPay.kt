/*
 * Runs an Alipay payment for the signed order string in info.pay_sign on a background thread. It
 * then posts a PayEvent with PAY_MODE_ALI to EventBus on the UI thread: resultStatus "9000" gives
 * PAY_OK, "6001" gives PAY_CANCEL, and anything else, including a missing key, gives PAY_FAILED.
 */
package com.misania.renter.bill

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.misania.renter.model.bill.WXPayData
import com.misania.renter.model.params.PayEvent
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * @Description: 阿里支付
 */
class AliPay(private var context: Activity) {


    fun pay(info: WXPayData) {
        doAsync {
            // payV2 blocks until the payment flow ends, which is why it runs inside doAsync rather
            // than on the UI thread.
            val result = PayTask(context).payV2(info.pay_sign, true)
            uiThread {
                if (result["resultStatus"] == "9000") {
                    EventBus.getDefault().post(PayEvent(PayEvent.PAY_MODE_ALI, PayEvent.PAY_OK))
                } else if (result["resultStatus"] == "6001") {
                    EventBus.getDefault().post(PayEvent(PayEvent.PAY_MODE_ALI, PayEvent.PAY_CANCEL))
                } else {
                    EventBus.getDefault().post(PayEvent(PayEvent.PAY_MODE_ALI, PayEvent.PAY_FAILED))
                }

            }
        }


    }

}
