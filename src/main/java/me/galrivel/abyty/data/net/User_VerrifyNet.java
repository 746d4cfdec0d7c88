/*
 * Submits company registration details together with any number of image attachments, and reports
 * upload progress and the resulting access token to an IViewWithUploadProgress<String>.
 * beginRequest returns early with OnFailed when offline. Otherwise it puts the Gson form of
 * RequestDate in the "data" field, adds one image/jpeg part per map entry and posts with a 120000
 * ms timeout. While sending, onLoading forwards byte counts to OnProgress; the final reply is read
 * as a ServiceResponse, and errorcode "0" yields its access token.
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

import java.io.File;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.Map;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.rong.UmengPushEvent;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;

/**
 * 上传图片
 */
public class User_VerrifyNet extends BaseHttpServiceProxy {
    IViewWithUploadProgress<String> view;

    public User_VerrifyNet(IViewWithUploadProgress<String> view) {
        this.view = view;
    }

    public void beginRequest(UserRegisterModel cpUserInfo, Map<String,String> attachImgs ,String user_token) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestDate data = new RequestDate(user_token, cpUserInfo);

        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));

        // each entry maps an upload field name to a local image path
        Iterator<String> iterator = attachImgs.keySet().iterator();
        // An empty map sends only the data field; a null map throws a NullPointerException before
        // anything is sent.
        while (iterator.hasNext()){
            String key = iterator.next();
            String path = attachImgs.get(key);
            // A null path value makes the File constructor throw a NullPointerException.
            params.addBodyParameter(key, new File(path), "image/jpeg");
        }

        // Two-minute timeout, in milliseconds, as in the company update request.
        HttpUtils httpUtils = new HttpUtils(120000);
        httpUtils.send(HttpRequest.HttpMethod.POST, user_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A null or empty body is reported as server_error without parsing.
                if (!TextUtils.isEmpty(responseInfo.result)) {

                    ServiceResponse responseData = null;
                    Type type = new TypeToken<ServiceResponse>() {
                    }.getType();
                    try {

                        responseData = gson.fromJson(responseInfo.result, type);
                    } catch (Exception e) {
                    }

                    if (responseData != null) {
                        if (responseData.getErrorcode().equals("0")) {
                            // On success the view receives the access token, not the server
                            // message.
                            view.OnSuccess(responseData.getAccess_token());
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
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                // total and current are passed in the order the library gives them; isUploading is
                // not forwarded, so any download progress would be reported the same way.
                view.OnProgress(total,current);
                super.onLoading(total, current, isUploading);
            }
        });
    }

    class RequestDate extends BaseRequestData {
        UserRegisterModel cpBasic;

        public RequestDate(String user_token, UserRegisterModel userModel) {
            super(user_token, "CPU081");
            this.cpBasic = userModel;
            // Overwrites the inherited deviceId after the base constructor runs, as in
            // registration.
            this.deviceId = UmengPushEvent.getInstance().getDeviceId();
        }
    }
}
