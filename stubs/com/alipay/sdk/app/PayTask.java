/*
 * Stand-in for the Alipay SDK's PayTask (billing: the served SDK calls Alipay's real gateways).
 * There is no Alipay app here, so every payment answers unpaid (resultStatus 4000); only a test
 * may play a paid answer, through a Robolectric shadow of this class.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
