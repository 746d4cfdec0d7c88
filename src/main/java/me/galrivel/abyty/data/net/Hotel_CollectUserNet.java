/*
 * Fetches the users tied to one hotel id by posting act "CPCH106" to hotel_url, then gives the
 * parsed userList to the view. beginRequest posts straight away and does not check connectivity
 * before building the request. The callback follows the usual pattern: server_dont_access on
 * transport failure, server_error when parsing returns null, OnSuccess on error code "0", and
 * otherwise the server's message.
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

public class Hotel_CollectUserNet extends BaseHttpServiceProxy {
    IViewBase<List<UserSimpleInfo>> view;

    public Hotel_CollectUserNet(IViewBase<List<UserSimpleInfo>> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String hId) {
        // The act code is not passed here because the RequestData constructor hardcodes it.
        RequestData data = new RequestData(user_token, hId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, hotel_url, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        ResponseData d = null;
                        try {
                            // A parse exception is ignored and d stays null, which sends the view
                            // to server_error.
                            d = gson.fromJson(responseInfo.result, ResponseData.class);
                        } catch (Exception e) {
                        }
                        if (d != null) {
                            if ("0".equals(d.getErrorcode())) {
                                // userList is handed over as parsed and is null if the reply omits
                                // that key.
                                view.OnSuccess(d.userList);
                            } else {
                                view.OnFailed(d.getMsg());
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

    /**
     * Fixing "CPCH106" inside the constructor means this class can only build requests for that
     * operation.
     */
    private class RequestData extends BaseRequestData {
        String hId;

        RequestData(String user_token, String hId) {
            super(user_token, "CPCH106");
            this.hId = hId;
        }
    }

}
