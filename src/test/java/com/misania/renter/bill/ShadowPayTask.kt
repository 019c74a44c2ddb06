/*
 * Test code plays Alipay: this shadow of the PayTask stand-in answers with what [provider] says
 * (by default unpaid, as without the Alipay app); a test puts a provider in its place that tells
 * the backend the order is paid and answers 9000.
 */
package com.misania.renter.bill

import com.alipay.sdk.app.PayTask
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

@Implements(PayTask::class)
class ShadowPayTask {

    companion object {
        /** Takes the order string and answers the resultStatus. */
        var provider: (String) -> String = { "4000" }
    }

    @Implementation
    fun payV2(orderInfo: String, showPayLoading: Boolean): Map<String, String> =
            mapOf("resultStatus" to provider(orderInfo), "result" to "", "memo" to "")
}
