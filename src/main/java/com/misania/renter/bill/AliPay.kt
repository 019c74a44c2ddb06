/*
 * Runs an Alipay payment for the signed order string in info.pay_sign on a background thread. It
 * then posts a PayEvent with first value 2 to EventBus on the UI thread: resultStatus "9000" gives
 * 161, "6001" gives 162, and anything else, including a missing key, gives 163.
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
                    EventBus.getDefault().post(PayEvent(2, 161))
                } else if (result["resultStatus"] == "6001") {
                    EventBus.getDefault().post(PayEvent(2, 162))
                } else {
                    EventBus.getDefault().post(PayEvent(2, 163))
                }

            }
        }


    }

}
