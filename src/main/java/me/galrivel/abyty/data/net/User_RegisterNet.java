/*
 * Registers a user and reports to an IViewCheckBase<String>. beginRequest returns at once with
 * OnFailed when offline. Otherwise it wraps the UserModel, the token and the push device id in a
 * RequestDate and posts it as a Gson "data" form field with xUtils. The reply is read as a
 * ServiceResponse, and its errorcode picks one of three outcomes: the access token on success,
 * onNonSupport for code "2", or OnFailed with the server message.
 */
package me.galrivel.abyty.data.net;

import android.text.TextUtils;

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
import me.galrivel.abyty.rong.UmengPushEvent;
import me.galrivel.abyty.viewutils.IViewCheckBase;

/**
 * 注册用户
 */
public class User_RegisterNet extends BaseHttpServiceProxy {


    IViewCheckBase<String> view;

    public User_RegisterNet(IViewCheckBase<String> view) {
        this.view = view;
    }


    public void beginRequest(UserModel cpUserInfo, String user_token) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }
        RequestDate data = new RequestDate(user_token, cpUserInfo);

        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, user_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Any transport error becomes the fixed server_dont_access message; the library's
                // msg is dropped.
                view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null or empty body is rejected before parsing and reported as server_error.
                if (!TextUtils.isEmpty(responseInfo.result)) {

                    ServiceResponse responseData = null;
                    Type type = new TypeToken<ServiceResponse>() {
                    }.getType();
                    try {

                        // Parse exceptions are swallowed here, so malformed text leaves
                        // responseData null and falls to the server_error branch below.
                        responseData = gson.fromJson(responseInfo.result, type);
                    } catch (Exception e) {
                    }

                    if (responseData != null) {
                        if (responseData.getErrorcode().equals("0")) {
                            // On success the view receives the access token carried in the
                            // response, not its msg.
                            view.OnSuccess(responseData.getAccess_token());
                        } else if (responseData.getErrorcode().equals("2")) {
                            // Code "2" is routed to onNonSupport with the server message instead
                            // of OnFailed.
                            view.onNonSupport(responseData.getMsg());
                        }
                        else {
                            view.OnFailed(responseData.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_error));
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_error));
                }
            }

        });
    }

    class RequestDate extends BaseRequestData {
        UserModel cpUserInfo;

        public RequestDate(String user_token, UserModel userModel) {
            super(user_token, "CPU080");
            this.cpUserInfo = userModel;
            // deviceId is inherited from BaseRequestData and is set after the super call, so this
            // value replaces any the base constructor set.
            this.deviceId = UmengPushEvent.getInstance().getDeviceId();
        }
    }
}
