/*
 * Stand-in for com.alipay.sdk.app.AuthTask of the Alipay SDK, which no registry here serves. Written
 * from this app's callers; not the SDK: no authorisation is ever given, every one ends as cancelled.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /**
     * Answers as the SDK does when the user backs out: resultStatus "6001".
     *
     * @return the keys resultStatus, result and memo
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> answer = new HashMap<>();
        answer.put("resultStatus", "6001");
        answer.put("result", "");
        answer.put("memo", "用户取消");
        return answer;
    }
}
