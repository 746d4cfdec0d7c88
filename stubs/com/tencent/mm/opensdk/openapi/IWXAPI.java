/*
 * Stand-in for the WeChat open SDK's IWXAPI, written for this project.
 * The app's handle on WeChat, as WXAPIFactory.createWXAPI gives it.
 */
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    /** The API level of the installed WeChat; 0 when WeChat is not installed. */
    int getWXAppSupportAPI();

    /** Hands a request to WeChat; false when it could not be sent. */
    boolean sendReq(PayReq req);
}
