/*
 * Tells the CPU502 service that the signed-in user agrees to the payment agreement and passes the
 * returned company basic record to a view. The request holds only the token and service code, sent
 * as JSON in the "data" form field by POST to user_url; the reply is parsed into ResponseData, and
 * its cpBasic becomes the success value.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 同意GLLPAY协议 CPU502
 */
public class User_AgreePayAgreementNet extends BaseHttpServiceProxy {

    /**
     * Typed to UserRegisterModel because the success value is the reply's cpBasic object.
     */
    IViewBase<UserRegisterModel> view;

    public User_AgreePayAgreementNet(IViewBase<UserRegisterModel> view) {
        this.view = view;
    }

    public void beginRequest(String user_token) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        // No subclass is needed because this service takes no parameters beyond the token and the
        // code.
        BaseRequestData data = new BaseRequestData(user_token, "CPU502");

        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, user_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData responseData = null;
                Type type = new TypeToken<ResponseData>() {
                }.getType();
                try {
                    responseData = gson.fromJson(responseInfo.result, type);
                } catch (Exception e) {
                }

                // A null responseData means the body was empty or was not valid JSON for
                // ResponseData; both cases show the generic server_error text.
                if (responseData == null) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                } else {
                    if ("0".equals(responseData.getErrorcode())) {
                        // cpBasic is null if the reply omits it, and OnSuccess still runs with
                        // that null.
                        view.OnSuccess(responseData.cpBasic);
                    } else {
                        view.OnFailed(responseData.getMsg());
                    }
                }
            }
        });
    }

    class ResponseData extends ServiceResponse {
        UserRegisterModel cpBasic;
    }
}
