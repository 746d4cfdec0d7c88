/*
 * Loads friend-verification messages for a token together with an undealt count and delivers both
 * to an IViewBaseTwo. beginRequest checks connectivity and builds a RequetData carrying only the
 * token and act "IM0008". It posts that as JSON in the "data" body field to chat_url and parses
 * the reply into ResponseData. On errorcode "0", userList and unDealNum go to OnSuccess in one
 * call; every other outcome reaches OnFailed.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.IViewBaseTwo;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.FriendVertifyModel;

/**
 * 获取全部好友验证消息
 */

public class FriendRequest_GetAllNet extends BaseHttpServiceProxy {
    IViewBaseTwo<List<FriendVertifyModel>> view;

    public FriendRequest_GetAllNet(IViewBaseTwo<List<FriendVertifyModel>> view) {
        this.view = view;
    }

    public void beginRequest(String user_token) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            // When offline, the view is told straight away and nothing is sent.
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequetData data = new RequetData(user_token, "IM0008");
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));
            new HttpUtils().send(HttpRequest.HttpMethod.POST, chat_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData response = null;
                    try {
                        // Malformed JSON throws, the empty catch leaves response null, and the
                        // else branch reports server_error.
                        response = gson.fromJson(responseInfo.result, ResponseData.class);
                    } catch (Exception e) {

                    }
                    if (response != null) {
                        if ("0".equals(response.getErrorcode())) {
                            // Both values come from the same reply. Either may be null if its key
                            // is missing, and unDealNum is passed on as the String the server
                            // sent, not parsed to a number.
                            view.OnSuccess(response.userList, response.unDealNum);
                        } else {
                            view.OnFailed(response.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }
            });
        }
    }

    private class ResponseData extends ServiceResponse {
        List<FriendVertifyModel> userList;    //好友消息列表
        String unDealNum;                    //未处理的好友消息数目
    }

    /**
     * This class adds no fields; it only passes the token and act through to BaseRequestData.
     */
    class RequetData extends BaseRequestData {

        RequetData(String user_token, String act) {
            super(user_token, act);
        }
    }
}
