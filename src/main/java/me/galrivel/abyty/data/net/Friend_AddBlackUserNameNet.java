/*
 * Posts a blacklist request for blackUserId under act "IM0005" and reports the server's message to
 * the IViewBase<String> given at construction. beginRequest checks connectivity, builds a
 * RequestData whose constructor fixes the act, and posts it as JSON in the "data" body field to
 * chat_url. The inherited responseToObj turns the reply into a ServiceResponse. An errorcode of
 * "0" sends its msg to OnSuccess, and anything else sends it to OnFailed.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 加人黑名单
 */

public class Friend_AddBlackUserNameNet extends BaseHttpServiceProxy {
    IViewBase<String> view;

    public Friend_AddBlackUserNameNet(IViewBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String blackUserId) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            // Offline callers are answered immediately and no request goes out.
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData data = new RequestData(user_token, blackUserId);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));
            new HttpUtils().send(HttpRequest.HttpMethod.POST, chat_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The reply is read only as a plain ServiceResponse, so no payload beyond
                    // errorcode and msg is used.
                    ServiceResponse responseData = responseToObj(responseInfo.result);
                    if (responseData != null) {
                        if ("0".equals(responseData.getErrorcode())) {
                            view.OnSuccess(responseData.getMsg());
                        } else {
                            view.OnFailed(responseData.getMsg());
                        }
                    } else {
                        // A null from responseToObj is reported with the same server_dont_access
                        // text as a transport failure, not with server_error.
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }
                }
            });
        }
    }

    class RequestData extends BaseRequestData {
        String blackUserId;

        public RequestData(String user_token, String blackUserId) {
            // The act is fixed here, so every request built by this class carries "IM0005".
            super(user_token, "IM0005");
            this.blackUserId = blackUserId;
        }
    }
}
