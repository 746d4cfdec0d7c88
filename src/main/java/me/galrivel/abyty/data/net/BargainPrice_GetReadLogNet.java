/*
 * Fetches the browse log of a bargain listing and hands the list of viewing users to a view.
 * beginRequest checks connectivity, serializes a RequestData with act code CPM106 into the form
 * field "data", and posts it to cpMarket_url. The callback parses the reply into ResponseData.
 * Each path ends in one call to view.OnSuccess or view.OnFailed.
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
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取砍价的浏览记录
 */
public class BargainPrice_GetReadLogNet extends BaseHttpServiceProxy {
    /**
     * Receives the result; it is set in the constructor and used from the HTTP callback after
     * beginRequest has returned.
     */
    IViewBase<List<UserSimpleInfo>> view;

    public BargainPrice_GetReadLogNet(IViewBase<List<UserSimpleInfo>> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String clearId) {

        // 如果不可用，给用户网络提示
        if (false == AppContext.getInstance().isNetworkConnected()) {
            // Returning here means nothing is sent while offline.
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestData requestData = new RequestData(user_token, clearId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(requestData));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, cpMarket_url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException exception, String msg) {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        // Parse errors are swallowed, so unreadable JSON or an empty body leaves
                        // data null and reaches the server_error branch.
                        ResponseData data = null;
                        try {
                            data = gson.fromJson(response.result, ResponseData.class);
                        } catch (Exception e) {
                        }
                        if (data != null) {
                            // Errorcode "0" marks success; any other code, including a missing
                            // one, sends the server's msg to OnFailed. userList is passed as is
                            // and can be null if the reply lacks that key.
                            if ("0".equals(data.getErrorcode()))
                                view.OnSuccess(data.userList);
                            else
                                view.OnFailed(data.getMsg());
                        }else {
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                        }


                    }
                }

        );

    }

    private class RequestData extends BaseRequestData {
        String clearId;

        RequestData(String user_token, String clearId) {
            // CPM106 is the act code sent by this class; BargainPrice_RefreshNet posts to the same
            // URL with CPM105.
            super(user_token, "CPM106");
            this.clearId = clearId;
        }
    }

    private class ResponseData extends ServiceResponse {
        /**
         * Gson fills this from the reply's userList key; errorcode and msg come from
         * ServiceResponse.
         */
        List<UserSimpleInfo> userList;
    }

}
