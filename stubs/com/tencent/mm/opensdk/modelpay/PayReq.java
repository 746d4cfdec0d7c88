/*
 * Stand-in for the WeChat open SDK's PayReq, written for this project.
 * The fields of a WeChat payment request, as the app fills them from its server's order.
 */
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;

    public PayReq() {
    }
}
