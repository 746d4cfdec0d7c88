/*
 * Posts a record request naming a channel to the user endpoint and reports the server message to
 * an IViewBase<String>. Unlike its siblings, the request code is chosen in beginRequest and handed
 * through the RequestData constructor, and an empty string is sent as the token. Parse failure,
 * transport failure and a non-"0" errorcode each end in OnFailed.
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
import me.galrivel.abyty.viewutils.IViewBase;

public class User_ReordDownloadNet extends BaseHttpServiceProxy {
    IViewBase<String> view;

    public User_ReordDownloadNet(IViewBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String channelName) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {

            // Builds the payload from an empty token, the fixed code and the channel name; the
            // first two strings go straight to BaseRequestData.
            RequestData data = new RequestData("", "CPU799", channelName);

            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, user_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    // Transport errors show server_dont_access and discard the library's message.
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {

                    ResponseData responseData = null;

                    Type type = new TypeToken<ResponseData>() {
                    }.getType();
                    try {
                        // Exceptions from Gson are swallowed, so a malformed or empty body leaves
                        // responseData null and shows server_error.
                        responseData = gson.fromJson(responseInfo.result, type);
                    } catch (Exception e) {
                    }


                    if (responseData != null) {

                        // Both branches hand over msg, so the view sees the server's text either
                        // way.
                        if ("0".equals(responseData.getErrorcode())) {
                            view.OnSuccess(responseData.getMsg());
                        } else {
                            view.OnFailed(responseData.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }

            });
        }
    }


    class RequestData extends BaseRequestData {
        String channelName;

        RequestData(String user_token, String act, String channelName) {
            super(user_token, act);

            this.channelName = channelName;
        }
    }

    /**
     * Adds no fields, so parsing into it reads the same JSON members as ServiceResponse.
     */
    class ResponseData extends ServiceResponse {
    }
}
