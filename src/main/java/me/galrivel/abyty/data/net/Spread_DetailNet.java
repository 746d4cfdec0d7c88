/*
 * Fetches the full record of one spread item from the market server and hands the parsed
 * SpreadInfoModel, or an error text, to the view. beginRequest checks connectivity and picks an
 * act code from the spread type. It serializes a RequetData to JSON in the "data" body field and
 * posts it without waiting. The callback decodes a ResponseData and then makes exactly one
 * OnSuccess or OnFailed call on view.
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

//获取广播信息
public class Spread_DetailNet extends BaseHttpServiceProxy {
    /**
     * Receives every outcome of beginRequest, so it must be non-null before any request is
     * started.
     */
    IViewBase<SpreadInfoModel> view;

    public Spread_DetailNet(IViewBase<SpreadInfoModel> view) {
        this.view = view;
    }

    /**
     * Returns at once, and results arrive later through view. When the device is offline, OnFailed
     * is called synchronously and nothing is sent.
     */
    public void beginRequest(String user_token, String spreadId, String spreadType) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(
                    R.string.network_not_connect));
        } else {
            String act = "CPIM100";
            // spreadType must not be null, because a switch on a String throws
            // NullPointerException for null. An unmatched type keeps the default CPIM100, the same
            // code as TYPE_LINE. For example, TYPE_HOTEL selects CPIM101 and TYPE_AIRS selects
            // CPIM103.
            switch (spreadType) {
                case SpreadInfoModel.TYPE_LINE:
                    act = "CPIM100";
                    break;
                case SpreadInfoModel.TYPE_HOTEL:
                    act = "CPIM101";
                    break;
                case SpreadInfoModel.TYPE_TICKET:
                    act = "CPIM102";
                    break;
                case SpreadInfoModel.TYPE_AIRS:
                    act = "CPIM103";
                    break;
            }
            RequetData requetData = new RequetData(user_token, act, spreadId);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(requetData));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, cpMarket_url, params,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            // Any parse exception is dropped here, which leaves responseData null
                            // so the server_error branch below reports it.
                            ResponseData responseData = null;
                            try {
                                responseData = gson.fromJson(response.result, ResponseData.class);
                            } catch (Exception e) {
                            }

                            if (responseData != null) {
                                // "0".equals avoids a NullPointerException when errorcode is
                                // missing, so a null code goes to OnFailed with the server's msg.
                                if ("0".equals(responseData.getErrorcode())) {
                                    view.OnSuccess(responseData.spreadInfo);
                                } else {
                                    view.OnFailed(responseData.getMsg());
                                }
                            } else {
                                view.OnFailed(AppContext.getInstance().getString(
                                        R.string.server_error));
                            }
                        }
                    });
        }
    }

    private class ResponseData extends ServiceResponse {
        /**
         * Gson fills this from the JSON key spreadInfo, so the field name must match the response.
         */
        SpreadInfoModel spreadInfo;
    }

    class RequetData extends BaseRequestData {
        String spreadId;

        RequetData(String user_token, String act, String spreadId) {
            super(user_token, act);
            this.spreadId = spreadId;
        }
    }
}
