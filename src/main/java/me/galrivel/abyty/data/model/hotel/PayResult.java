/*
 * Copies an Alipay payment result out of a String map into three read-only fields.
 */
package me.galrivel.abyty.data.model.hotel;

import java.util.Map;

/**
 * 支付宝支付结果
 */
public class PayResult {
    String resultStatus;
    String result;
    String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing; a map without a given key
        // also gives null for that field.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
