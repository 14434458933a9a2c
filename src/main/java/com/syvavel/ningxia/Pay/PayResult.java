/*
 * Copies the resultStatus and result entries out of a raw result map, leaving both null when the
 * map is null or lacks them.
 */
package com.syvavel.ningxia.Pay;

import java.util.Map;

/**
 * 支付宝 PayTask.payV2 返回的结果：resultStatus 为状态码（9000 成功，6001 用户取消），result 为同步返回的信息。
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
