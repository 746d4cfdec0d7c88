/*
 * Uploads edited company details, with an optional logo image, and hands the server's updated
 * company record to an IViewBase<UserRegisterModel>. beginRequest serializes the model into the
 * "data" form field and adds the logo as a multipart file part only when a path is given. It posts
 * with a 120000 ms timeout. The response subclass adds a cpBasic field that Gson fills from the
 * reply, and that object, not a message, is what OnSuccess receives.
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
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 修改公司信息
 */
public class User_ReviseCompanyInfomationNet extends BaseHttpServiceProxy {
    IViewBase<UserRegisterModel> view;

    public User_ReviseCompanyInfomationNet(IViewBase<UserRegisterModel> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, UserRegisterModel cpBasic, String cpLogoPath) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {

            RequestData data = new RequestData(user_token, cpBasic);

            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));

            // A null or empty path sends the form without a logo part; a non-empty path is
            // attached as a file part typed image/jpeg whatever the file's real format.
            if(!TextUtils.isEmpty(cpLogoPath)) {
                params.addBodyParameter("cpLogo", new File(cpLogoPath), "image/jpeg");
            }
            // xUtils takes this value in milliseconds: 120000 ms is two minutes, in place of the
            // default of the no-argument constructor the other requests use.
            HttpUtils httpUtils = new HttpUtils(120000);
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
                        // Parse exceptions are swallowed, so an unparseable reply leaves
                        // responseData null.
                        responseData = gson.fromJson(responseInfo.result, type);
                    } catch (Exception e) {
                    }


                    if (responseData != null) {

                        if ("0".equals(responseData.getErrorcode())) {
                            // Success passes responseData.cpBasic, which is null if the reply
                            // omits that member.
                            view.OnSuccess(responseData.cpBasic);
                        } else {
                            view.OnFailed(responseData.getMsg());
                        }
                    } else {
                        // Unlike most siblings, an unparseable or empty reply is reported as
                        // server_dont_access rather than server_error.
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }
                }

            });
        }
    }


    class RequestData extends BaseRequestData {

        UserRegisterModel cpBasic;

        public RequestData(String user_token, UserRegisterModel cpBasic) {
            super(user_token, "CPU204");
            this.cpBasic = cpBasic;
        }
    }

    class ResponseData extends ServiceResponse {
        /**
         * Filled by Gson from the reply's cpBasic member.
         */
        UserRegisterModel cpBasic;
    }
}
