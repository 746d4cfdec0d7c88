/*
 * Retrieves a single spread item by id through act CPM303 and delivers the SpreadInfoModel, or an
 * error text, to the view. beginRequest checks connectivity, serializes a RequestData into the
 * "data" body field and posts it to cpMarket_url. The callback parses a ResponseData and makes a
 * single OnSuccess or OnFailed call.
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
import me.galrivel.abyty.data.model.SpreadInfoModel;
import me.galrivel.abyty.viewutils.IViewBase;

//获取具体广播详情
public class Spread_GetSpreadDetailNet extends BaseHttpServiceProxy {
    IViewBase<SpreadInfoModel> view;

    public Spread_GetSpreadDetailNet(IViewBase<SpreadInfoModel> view) {
        this.view = view;
    }

    /**
     * Returns before the server answers. When offline, OnFailed runs synchronously with
     * network_not_connect.
     */
    public void beginRequest(String user_token, String spreadId) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData requestData = new RequestData(user_token, spreadId);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(requestData));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, cpMarket_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    ResponseData responseData = null;
                    try {
                        // Exceptions from Gson are dropped, and a null responseData afterwards
                        // leads to the server_error branch.
                        responseData = gson.fromJson(response.result, ResponseData.class);
                    } catch (Exception e) {
                    }

                    if (responseData != null) {
                        if ("0".equals(responseData.getErrorcode())) {
                            // cpSpread is handed over as parsed and is null if the success
                            // response lacks that key.
                            view.OnSuccess(responseData.cpSpread);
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

    private class ResponseData extends ServiceResponse {
        /**
         * The field name must match the JSON key cpSpread for Gson to populate it.
         */
        SpreadInfoModel cpSpread;
    }

    private class RequestData extends BaseRequestData {
        String spreadId;

        RequestData(String user_token, String spreadId) {
            // The act code CPM303 is fixed here, so the caller supplies only the token and the id.
            super(user_token, "CPM303");
            this.spreadId = spreadId;
        }
    }
}
