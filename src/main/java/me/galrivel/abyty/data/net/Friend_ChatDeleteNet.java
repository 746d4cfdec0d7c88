/*
 * Posts a delete request under act "IM0007" for friendUserId and reports the server's message to
 * the IViewBase<String> given at construction. beginRequest checks connectivity, builds a
 * RequestData whose constructor fixes the act, and posts it as JSON in the "data" body field to
 * chat_url. The inherited responseToObj turns the reply into a ServiceResponse. An errorcode of
 * "0" sends msg to OnSuccess, and any other code sends msg to OnFailed.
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
 * 删除好友
 */

public class Friend_ChatDeleteNet extends BaseHttpServiceProxy {
    IViewBase<String> view;

    public Friend_ChatDeleteNet(IViewBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String friendUserId) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            // When offline, the view is told immediately and nothing is sent.
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData data = new RequestData(user_token, friendUserId);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));
            new HttpUtils().send(HttpRequest.HttpMethod.POST, chat_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Only errorcode and msg are used; the success payload is just the server's
                    // message text.
                    ServiceResponse responseData = responseToObj(responseInfo.result);
                    if (responseData != null) {
                        if ("0".equals(responseData.getErrorcode())) {
                            view.OnSuccess(responseData.getMsg());
                        } else {
                            view.OnFailed(responseData.getMsg());
                        }
                    } else {
                        // A null parse result is reported with server_dont_access, the same text a
                        // transport failure gets.
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }
                }
            });
        }
    }

    class RequestData extends BaseRequestData {
        String friendUserId;

        public RequestData(String user_token, String friendUserId) {
            // The act is hard-wired, so callers pass only the token and friendUserId.
            super(user_token, "IM0007");
            this.friendUserId = friendUserId;
        }
    }
}
