/*
 * Requests an SMS verification code for a phone number and reports it to an IViewRegister view.
 * beginRequest encrypts the number with SecureAES, wraps it with the SMS type in a RequestData,
 * and posts it as JSON in the "data" field to user_url. The shared callBack field handles the
 * reply: it parses it with the inherited responseToObj and calls showVerifyCode or error. The view
 * is set in the constructor and read later by the callback.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.viewutils.IViewRegister;

/**
 * 短信验证码 - 发送短信
 */
public class Verify_GetCodeNet extends BaseHttpServiceProxy {

    IViewRegister view;

    public Verify_GetCodeNet(IViewRegister viewRegister) {
        this.view = viewRegister;
    }

    public void beginRequest(String phoneNum,String smsType) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.error(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            String phoneNumCipher = null;
            try {
                // Only the encrypted form of the phone number is placed in the request; the plain
                // number is never sent.
                phoneNumCipher = SecureAES.encrypt("REPLACE_WITH_KEY", phoneNum);
            } catch (Exception e) {
                e.printStackTrace();
            }
            RequestData requestData = new RequestData(phoneNumCipher,smsType);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(requestData));
            HttpUtils utils = new HttpUtils();
            // callBack is one instance per object, so every request made through this object
            // completes through the same handler.
            utils.send(HttpRequest.HttpMethod.POST, user_url, params, callBack);
        }
    }


    private class RequestData extends BaseRequestData{
        String userPhone;
        String smsType;
        RequestData(String phoneNum,String smsType){
            // No user token is sent: super gets an empty string together with a fixed code.
            super("","CPU000");
            this.userPhone = phoneNum;
            this.smsType = smsType;
        }
    }

    private RequestCallBack<String> callBack = new RequestCallBack<String>() {
        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            // With a null view, a successful reply is dropped without any report.
            if (view != null) {
                ServiceResponse responseData = responseToObj(responseInfo.result);
                if (responseData == null) {
                    view.error(AppContext.getInstance().getString(R.string.server_error));
                } else {
                    if (responseData.getErrorcode().equals("0")) {
                        // On status "0" the reply carries both the code and its expiry, and both
                        // go to showVerifyCode in one call.
                        view.showVerifyCode(responseData.getVerifyCode(), responseData.getExpires_in());
                    } else {
                        view.error(responseData.getMsg());
                    }
                }
            }
        }

        @Override
        public void onFailure(HttpException e, String s) {
            // Here the library's own failure message s goes straight to the view, not a localized
            // string.
            view.error(s);
        }
    };
}
