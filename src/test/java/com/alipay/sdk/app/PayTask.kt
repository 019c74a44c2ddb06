/*
 * Test stand-in for Alipay's PayTask, ahead of the served one on the test class path: it plays
 * the Alipay app, which is absent here. (A Robolectric shadow cannot be used: Robolectric fails to
 * instrument the served class. The served one, run here, asks Alipay's real gateway.) By default
 * it answers as the served SDK does without the app and its gateway (resultStatus 4000, nothing
 * paid); a test may put a provider in its place that pays the order, telling the backend as
 * Alipay would, and answers 9000.
 */
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {
    companion object {
        /** Takes the order string and answers the resultStatus. */
        @JvmStatic
        var provider: (String) -> String = { "4000" }
    }

    fun payV2(orderInfo: String, showPayLoading: Boolean): Map<String, String> =
            mapOf("resultStatus" to provider(orderInfo), "result" to "", "memo" to "")
}
