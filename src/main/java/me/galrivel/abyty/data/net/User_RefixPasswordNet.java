/*
 * Sends a password-change request for a login id and reports the outcome to an IViewBase<String>.
 * beginRequest checks connectivity and builds a RequesData whose login id and password are
 * transformed in its constructor. It then posts that object as one Gson-encoded "data" form field
 * through xUtils. The callback turns transport errors, unparseable bodies and the server errorcode
 * into OnFailed or OnSuccess, passing the server message either way.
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
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.general.SecureMd5;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 修改密码
 */
public class User_RefixPasswordNet extends BaseHttpServiceProxy {


    IViewBase<String> view;

    public User_RefixPasswordNet(IViewBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String loginId, String loginPwd, String verifyCode) {

        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequesData data = new RequesData(loginId, loginPwd, verifyCode);

            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, user_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    // Passes the library's own error text through rather than a fixed resource
                    // string.
                    view.OnFailed(msg);
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Reuses the response type of User_GetVertifyImgNet; only its errorcode and
                    // msg are read here.
                    User_GetVertifyImgNet.ResponseData responseData = null;
                    Type type = new TypeToken<User_GetVertifyImgNet.ResponseData>() {
                    }.getType();
                    // A parse exception is swallowed, leaving responseData null; Gson also yields
                    // null for an empty body, so both cases reach the server_error message.
                    try {
                        responseData = gson.fromJson(responseInfo.result, type);
                    } catch (Exception e) {
                    }

                    if (responseData == null) {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    } else {
                        // Only "0" means success; a null errorcode goes to OnFailed, since the
                        // constant is the one compared.
                        if ("0".equals(responseData.getErrorcode())) {
                            view.OnSuccess(responseData.getMsg());
                        } else {
                            view.OnFailed(responseData.getMsg());
                        }
                    }
                }

            });
        }
    }

    class RequesData extends BaseRequestData {
        String loginId;
        String loginPwd;
        String verifyCode;

        public RequesData(String loginId, String loginPwd, String verifyCode) {
            super("", "CPU004");
            // If SecureAES.encrypt or SecureMd5.md5 throws, the trace is printed and construction
            // still completes; for example an encrypt failure leaves all three fields null,
            // because none has been assigned yet.
            try{
                // The login id is sent AES-encrypted and the password as its MD5 digest, never as
                // plain text.
                this.loginId = SecureAES.encrypt("AES_KEY_PLACEHOLDER", loginId);
                this.loginPwd = SecureMd5.md5(loginPwd);
                this.verifyCode = verifyCode;
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
