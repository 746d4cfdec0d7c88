/*
 * Fetches the list of users recorded as having read a given spread item, through act CPM306, and
 * passes the UserSimpleInfo list or an error text to the view. beginRequest builds a RequestData,
 * serializes it into the "data" body field and posts it to cpMarket_url. The callback parses a
 * ResponseData and calls either OnSuccess or OnFailed once.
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

//获取广播阅读记录
public class Spread_GetReadLogNet extends BaseHttpServiceProxy {
    IViewBase<List<UserSimpleInfo>> view;

    public Spread_GetReadLogNet(IViewBase<List<UserSimpleInfo>> view) {
        this.view = view;
    }

    /**
     * Unlike the other requests here, this one does not check connectivity first and always goes
     * straight to sending.
     */
    public void beginRequest(String user_token, String spreadId) {
        RequestData requestData = new RequestData(user_token, spreadId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(requestData));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, cpMarket_url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        ResponseData responseData = null;
                        try {
                            // Any parse exception is swallowed, and responseData staying null
                            // triggers the server_error message.
                            responseData = gson.fromJson(response.result, ResponseData.class);
                        } catch (Exception e) {
                        }

                        if (responseData != null) {
                            // Only errorcode "0" delivers userList, which is null if the JSON
                            // lacks it. Any other code, including null, shows the server's msg.
                            if ("0".equals(responseData.getErrorcode())) {
                                view.OnSuccess(responseData.userList);
                            } else {
                                view.OnFailed(responseData.getMsg());
                            }
                        } else {
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                        }
                    }
                });
    }

    private class ResponseData extends ServiceResponse {
        List<UserSimpleInfo> userList;
    }

    private class RequestData extends BaseRequestData {
        String spreadId;

        RequestData(String user_token, String spreadId) {
            // The act code CPM306 is fixed here, so callers pass only the token and the spread id.
            super(user_token, "CPM306");
            this.spreadId = spreadId;
        }
    }
}
