/*
 * Asks the CPU082 service whether a company business type is supported and reports one of three
 * results to an IViewCheckBase. The request needs no login: it sends an empty token with cpBtype
 * as JSON in the "data" field to user_url. The reply is parsed as a bare ServiceResponse, and its
 * errorcode picks the outcome: "0" goes to OnSuccess, "2" to onNonSupport, and anything else to
 * OnFailed, each with the server's msg.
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
import me.galrivel.abyty.viewutils.IViewCheckBase;

/**
 * 检查当前版本是否支持所选的公司类型 CPU082（errorcode为2时不支持）
 */
public class User_CheckIsSupportNet extends BaseHttpServiceProxy {

    /**
     * The view must offer onNonSupport as well as OnSuccess and OnFailed.
     */
    IViewCheckBase<String> view;

    public User_CheckIsSupportNet(IViewCheckBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String cpBtype) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestData data = new RequestData(cpBtype);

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
                // There is no ResponseData subclass because this reply carries nothing beyond the
                // common fields.
                ServiceResponse responseData = null;
                Type type = new TypeToken<ServiceResponse>() {
                }.getType();
                try {
                    responseData = gson.fromJson(responseInfo.result, type);
                } catch (Exception e) {
                }

                if (responseData == null) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                } else {
                    if ("0".equals(responseData.getErrorcode())) {
                        // The success value is the msg text, not a data field, and it may be null.
                        view.OnSuccess(responseData.getMsg());
                    } else if ("2".equals(responseData.getErrorcode())) {
                        view.onNonSupport(responseData.getMsg());
                    } else {
                        view.OnFailed(responseData.getMsg());
                    }
                }
            }
        });
    }

    class RequestData extends BaseRequestData {
        String cpBtype;

        RequestData(String cpBtype) {
            // The token is passed as an empty string, so the check runs without any login token.
            super("", "CPU082");
            this.cpBtype = cpBtype;
        }
    }
}
