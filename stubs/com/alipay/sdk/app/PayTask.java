/*
 * Stand-in for com.alipay.sdk.app.PayTask of the Alipay SDK, which no registry here serves. Written
 * from this app's callers; not the SDK: nothing is ever paid, every payment ends as failed.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Answers as the SDK does when a payment does not go through: resultStatus "4000".
     *
     * @return the keys resultStatus, result and memo
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "4000");
        answer.put("result", "");
        answer.put("memo", "订单支付失败");
        return answer;
    }
}
