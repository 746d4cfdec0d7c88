/*
 * Saves edited personal details, with an optional face image, and returns the server's updated
 * user record to an IViewBase<UserModel>. beginRequest puts the Gson form of the model in the
 * "data" field, attaches the image only when a path is given and posts with the default HttpUtils
 * settings. The reply is parsed into a ServiceResponse subclass whose cpUserInfo field carries the
 * user back when errorcode is "0".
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

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 修改个人信息
 */
public class User_RevisePersonalInformationNet extends BaseHttpServiceProxy {
    IViewBase<UserModel> view;

    public User_RevisePersonalInformationNet(IViewBase<UserModel> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, UserModel userModel,String userFacePath) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {

            // The model is stored under cpUserInfo, the member name the JSON payload carries it
            // in.
            RequestData data = new RequestData(user_token, userModel);

            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));
            // Skipped for a null or empty path; otherwise the file goes as a multipart part named
            // userFace, typed image/jpeg.
            if(!TextUtils.isEmpty(userFacePath)) {
                params.addBodyParameter("userFace", new File(userFacePath), "image/jpeg");
            }


            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, user_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    ResponseData responseData = null;

                    Type type = new TypeToken<ResponseData>() {
                    }.getType();
                    try {
                        // Parse exceptions are swallowed so responseData stays null on malformed
                        // text.
                        responseData = gson.fromJson(responseInfo.result, type);
                    } catch (Exception e) {
                    }

                    if (responseData != null) {

                        if ("0".equals(responseData.getErrorcode())) {
                            // The view gets the parsed cpUserInfo, which stays null if the reply
                            // lacks that member.
                            view.OnSuccess(responseData.cpUserInfo);
                        } else {
                            view.OnFailed(responseData.getMsg());
                        }
                    } else {
                        // An unparseable or empty reply is reported with server_dont_access, not
                        // server_error.
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }
                }

            });
        }
    }


    class RequestData extends BaseRequestData {

        UserModel cpUserInfo;

        public RequestData(String user_token, UserModel cpUserInfo) {
            super(user_token, "CPU300");
            this.cpUserInfo = cpUserInfo;
        }
    }

    class ResponseData extends ServiceResponse {
        /**
         * Gson fills this from the reply's cpUserInfo member.
         */
        UserModel cpUserInfo;
    }
}
