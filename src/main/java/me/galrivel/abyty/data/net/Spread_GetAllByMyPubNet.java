/*
 * Loads one page of spread items for the current user with act CPM304 and passes the list, or an
 * error text, to the view. beginRequest checks connectivity and posts a JSON RequsetData in the
 * "data" body field to cpMarket_url. The callback decodes a ResponseData and calls either
 * OnSuccess or OnFailed once.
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
import me.galrivel.abyty.data.model.SpreadInfoModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Spread_GetAllByMyPubNet extends BaseHttpServiceProxy {
    IViewBase<List<SpreadInfoModel>> view;

    public Spread_GetAllByMyPubNet(IViewBase<List<SpreadInfoModel>> view) {
        this.view = view;
    }

    /**
     * pageNum is sent as given, with no range check. When offline, OnFailed fires immediately and
     * no request goes out.
     */
    public void beginRequest(String user_token, int pageNum) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(
                    R.string.network_not_connect));
        } else {
            RequsetData requsetData = new RequsetData(user_token, "CPM304", pageNum);

            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(requsetData));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, cpMarket_url, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            view.OnFailed(AppContext.getInstance()
                                    .getString(R.string.server_dont_access));
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            // Stays null if Gson throws, which sends the response to the
                            // server_error message below.
                            ResponseData data = null;
                            try {
                                data = gson.fromJson(response.result, ResponseData.class);
                            } catch (Exception e) {
                            }

                            if (data != null) {
                                // Only errorcode "0" counts as success. cpSpreadList is passed to
                                // OnSuccess unchanged and is null if the JSON lacks that key.
                                if ("0".equals(data.getErrorcode())) {
                                    view.OnSuccess(data.cpSpreadList);
                                } else {
                                    view.OnFailed(data.getMsg());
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
         * The name must match the response's JSON key for Gson to fill it.
         */
        List<SpreadInfoModel> cpSpreadList;
    }

    class RequsetData extends BaseRequestData {
        /**
         * Serialized by Gson under the key pageNum next to the token and act from the base
         * constructor.
         */
        int pageNum;

        RequsetData(String user_token, String act, int pageNum) {
            super(user_token, act);
            this.pageNum = pageNum;
        }
    }
}
