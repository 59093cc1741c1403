// Stand-in for the Alipay SDK's PayTask (a payment service, not rebuilt here): the real SDK reaches
// Alipay's own servers, which this machine must not. Payment can't be had, so every order stays unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers as Alipay does when the payment did not go through (resultStatus 4000). */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付服务不可用");
        return result;
    }
}
