/*
 * Lists every account of one company through the CPU104 service and gives the list to a view. The
 * token and cpId go as JSON in the "data" form field by POST to user_url; the callback parses the
 * reply into ResponseData and hands over its cpUserList or a failure message.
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
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取公司的全部账号 CPU104
 */
public class User_GetAllAccountByCpIdNet extends BaseHttpServiceProxy {

    IViewBase<List<UserModel>> view;

    public User_GetAllAccountByCpIdNet(IViewBase<List<UserModel>> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String cpId) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestData data = new RequestData(user_token, cpId);

        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));

        HttpUtils httpUtils = new HttpUtils();
        // Uses the default HttpUtils timeout, unlike the two-minute upload request.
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

                if (responseData == null) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                } else {
                    if ("0".equals(responseData.getErrorcode())) {
                        // The list is passed as parsed: it is empty for a JSON [] and null if the
                        // key is missing.
                        view.OnSuccess(responseData.cpUserList);
                    } else {
                        // Every code other than "0" is handled the same way; the view gets only
                        // the server's msg, not the code.
                        view.OnFailed(responseData.getMsg());
                    }
                }
            }
        });
    }

    class RequestData extends BaseRequestData {
        String cpId;

        RequestData(String user_token, String cpId) {
            super(user_token, "CPU104");
            this.cpId = cpId;
        }
    }

    class ResponseData extends ServiceResponse {
        /**
         * The declared generic type lets gson build a UserModel for each array entry.
         */
        List<UserModel> cpUserList;
    }
}
