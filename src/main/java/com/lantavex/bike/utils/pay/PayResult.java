/*
 * Reads the resultStatus entry from Alipay's result map and keeps nothing else from it.
 */
package com.lantavex.bike.utils.pay;

import java.util.Map;

/**
 * The result map Alipay's PayTask.payV2 returns. Its resultStatus is "9000" when paid, "8000"
 * while the payment is being confirmed, anything else when it failed or was cancelled.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // A map without this key leaves resultStatus null.
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
