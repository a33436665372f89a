/*
 * Picks the resultStatus and result entries out of a string map; any other key is ignored, and a
 * null map leaves both fields null.
 */
package com.zalvovan.cliffordapps.util.pay.alipay;

import java.util.Map;

/**
 * The result map of Alipay's PayTask.payV2: resultStatus ("9000" = paid), result and memo (not kept).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    /**
     * Keys are matched exactly and case-sensitively, and a Map holds each key once, so each field
     * is set at most once.
     */
    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            if ("resultStatus".equals(key)) {
                resultStatus = rawResult.get(key);
            } else if ("result".equals(key)) {
                result = rawResult.get(key);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
