/*
 * Fetches one account's details from the CPU202 service and passes them to a view as a UserModel.
 * beginRequest sends the token and userId as JSON in the "data" form field by POST to user_url and
 * returns; the callback parses the reply into ResponseData and reports either the cpUserInfo
 * object or a failure message.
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
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取账号详情 CPU202
 */
public class User_GetAccountDetailNet extends BaseHttpServiceProxy {

    IViewBase<UserModel> view;

    public User_GetAccountDetailNet(IViewBase<UserModel> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String userId) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestData data = new RequestData(user_token, userId);

        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));

        // A new HttpUtils per call and no way to cancel mean that two quick calls both run, may
        // finish in either order, and both reach the view.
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
                    // A malformed reply throws inside gson; the empty catch turns that into the
                    // null check below.
                    responseData = gson.fromJson(responseInfo.result, type);
                } catch (Exception e) {
                }

                if (responseData == null) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                } else {
                    if ("0".equals(responseData.getErrorcode())) {
                        // cpUserInfo is null when the reply omits it, and OnSuccess still receives
                        // it.
                        view.OnSuccess(responseData.cpUserInfo);
                    } else {
                        view.OnFailed(responseData.getMsg());
                    }
                }
            }
        });
    }

    class RequestData extends BaseRequestData {
        /**
         * Sent under the key userId next to the token and service code from the base class.
         */
        String userId;

        RequestData(String user_token, String userId) {
            super(user_token, "CPU202");
            this.userId = userId;
        }
    }

    class ResponseData extends ServiceResponse {
        UserModel cpUserInfo;
    }
}
