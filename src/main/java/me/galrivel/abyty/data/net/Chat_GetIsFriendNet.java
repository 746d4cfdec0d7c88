/*
 * Asks the chat endpoint whether friendUserId is a friend and passes the server's isFriend string
 * to a view. beginRequest checks connectivity, then posts a RequestData with act IM1000 as the
 * "data" form field to chat_url. The callback parses the reply into ResponseData and calls either
 * OnSuccess or OnFailed once.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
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
 * 聊天界面，判断是否是好友
 */
public class Chat_GetIsFriendNet extends BaseHttpServiceProxy {
    /**
     * Receives isFriend as a raw string on success, or an error text on failure.
     */
    IViewBase<String> view;

    public Chat_GetIsFriendNet(IViewBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String friendUserId) {

        // 如果不可用，给用户网络提示
        if (false == AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestData requestData = new RequestData(user_token, friendUserId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(requestData));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, chat_url, params,
                new RequestCallBack<String>() {
                    @Override

                    public void onFailure(HttpException exception, String msg) {
                        view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {

                        ResponseData responseData = null;
                        try {
                            // Only JsonSyntaxException is caught here, so other runtime exceptions
                            // from parsing leave the callback. An empty body still parses to null.
                            responseData = gson.fromJson(response.result, ResponseData.class);
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }

                        if (responseData != null) {
                            // Errorcode "0" hands isFriend to OnSuccess unchanged; it may be null
                            // if the reply omits it.
                            if ("0".equals(responseData.getErrorcode()))
                                view.OnSuccess(responseData.isFriend);
                            else
                                view.OnFailed(responseData.getMsg());
                        } else {
                            // An unreadable reply reports server_dont_access here, the same text
                            // used for transport failures, while the bargain and circle classes
                            // use server_error.
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                        }

                    }
                }

        );


    }

    class RequestData extends BaseRequestData {
        String friendUserId;

        public RequestData(String user_token, String friendUserId) {
            // IM1000 is the act code for this query; Chat_ReportFriendNet uses IM7777 on the same
            // chat_url.
            super(user_token, "IM1000");
            this.friendUserId = friendUserId;
        }
    }

    class ResponseData extends ServiceResponse {
        /**
         * Read by Gson from the reply's isFriend key and passed through unchanged.
         */
        String isFriend;
    }
}
