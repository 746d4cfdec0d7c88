/*
 * Posts an add-friend request under act "IM0003" for friendUserId, with a cpBtype and an extra
 * message, and reports the server's reply text to the IViewBase<String> given at construction.
 * beginRequest checks connectivity, builds a RequestData holding all four values, and posts it as
 * JSON in the "data" body field to chat_url. The inherited responseToObj turns the reply into a
 * ServiceResponse. An errorcode of "0" sends msg to OnSuccess; any other code sends msg to
 * OnFailed.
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
 * 添加好友
 */

public class Friend_AddChatUserNet extends BaseHttpServiceProxy {
    IViewBase<String> view;

    public Friend_AddChatUserNet(IViewBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String friendUserId, String cpBtype, String extraMsg) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            // When offline, the view gets the network message at once and nothing is sent.
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData data = new RequestData(user_token, friendUserId, cpBtype, extraMsg);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));
            new HttpUtils().send(HttpRequest.HttpMethod.POST, chat_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // Only errorcode and msg are read from the reply; no list or model comes back.
                    ServiceResponse responseData = responseToObj(responseInfo.result);
                    if (responseData != null) {
                        if ("0".equals(responseData.getErrorcode())) {
                            view.OnSuccess(responseData.getMsg());
                        } else {
                            view.OnFailed(responseData.getMsg());
                        }
                    } else {
                        // A null parse result is reported with the server_dont_access text, the
                        // same as a transport failure.
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }
                }
            });
        }
    }

    class RequestData extends BaseRequestData {
        String friendUserId;
        String extraMsg;
        String cpBtype;

        public RequestData(String user_token, String friendUserId, String cpBtype, String extraMsg) {
            // The act is hard-wired, so callers supply only the user, type and message values.
            super(user_token, "IM0003");
            this.friendUserId = friendUserId;
            this.extraMsg = extraMsg;
            this.cpBtype = cpBtype;
        }
    }
}
