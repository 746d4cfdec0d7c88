/*
 * Stand-in for the Alipay SDK's PayTask, written for this project.
 * A billing stand-in: there is no Alipay here, so no payment is made and every payV2 answers
 * unpaid. The result map has the keys resultStatus, result and memo; resultStatus is "4000"
 * (payment failed), never the paid "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付宝不可用，未支付");
        return result;
    }
}
