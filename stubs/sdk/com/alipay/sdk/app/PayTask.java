/*
 * Stand-in for the Alipay SDK's PayTask (the SDK pays through the Alipay app or its servers, which
 * these machines lack; it is a billing stand-in). By default nothing is paid: payV2 answers
 * resultStatus "4000" (not paid). Only a test's own call to setPaidForTest(true) makes payV2
 * answer "9000" (paid). Like the SDK's, payV2 blocks, so it is called off the main thread.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: true makes every payment paid; false (the default) leaves them unpaid.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Pays the order {@code orderInfo}; the answer has the keys resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // The activity and showPayLoading are not used, whereas the SDK's payV2 opens Alipay's
        // payment screen from that activity.
        Map<String, String> answer = new HashMap<>();
        if (paidForTest) {
            answer.put("resultStatus", "9000");
            answer.put("result", orderInfo);
            answer.put("memo", "");
        } else {
            answer.put("resultStatus", "4000");
            answer.put("result", "");
            answer.put("memo", "支付宝不可用，订单未支付");
        }
        return answer;
    }
}
