/*
 * Asks the market server to refresh one spread item through act CPM305 and reports the server's
 * message text as either success or failure. beginRequest checks connectivity, posts a JSON
 * RequestData in the "data" body field and decodes the reply with responseToObj. The view gets
 * exactly one call, and no model object is returned, only strings.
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

//广播刷新
public class Spread_RefreshNet extends BaseHttpServiceProxy {
    IViewBase<String> view;

    public Spread_RefreshNet(IViewBase<String> view) {
        this.view = view;
    }

    /**
     * When offline, OnFailed is called synchronously and no request is sent.
     */
    public void beginRequest(String user_token, String spreadId) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(
                    R.string.network_not_connect));
        } else {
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
                            ServiceResponse responseData = null;
                            try {
                                // Any exception from responseToObj is ignored here, and a null
                                // result is reported with the server_error text.
                                responseData = responseToObj(response.result);
                            } catch (Exception e) {
                            }

                            if (responseData != null) {
                                if ("0".equals(responseData.getErrorcode())) {
                                    // On errorcode "0", the server's msg itself is the success
                                    // value, so the view shows what the server wrote and may get
                                    // null if msg is absent.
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

    private class RequestData extends BaseRequestData {
        String spreadId;

        RequestData(String user_token, String spreadId) {
            // The act code CPM305 is fixed for this request.
            super(user_token, "CPM305");
            this.spreadId = spreadId;
        }
    }
}
