/*
 * Loads one shop's detail record by its id and business type, and delivers the resulting ShopModel
 * to the view. It posts the action "CPU701" with the token, cpId and cpBtype as JSON in the field
 * "data" to the user endpoint. The reply is parsed into ResponseData and routed to OnSuccess or
 * OnFailed by its error code.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ShopModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取店铺详细信息
 */

public class GetShopCodeInfoByIdNet extends BaseHttpServiceProxy {

    IViewBase<ShopModel> view;

    public GetShopCodeInfoByIdNet(IViewBase<ShopModel> view) {
        this.view = view;
    }

    /**
     * Both cpId and cpBtype are sent unchanged; this method does no validation of either.
     */
    public void beginRequest(String user_token, String cpId, String cpBtype) {
        // When there is no network, the view is told right away and nothing is sent.
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData requestData = new RequestData(user_token, cpId, cpBtype);
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("data", gson.toJson(requestData));
            new HttpUtils().send(HttpRequest.HttpMethod.POST, user_url, requestParams, new RequestCallBack<String>() {

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Type type = new TypeToken<ResponseData>() {
                    }.getType();
                    // Starts as null so that a failed parse, which the empty catch swallows, falls
                    // through to the server-error branch below.
                    ResponseData response = null;
                    try {
                        response = gson.fromJson(responseInfo.result, type);
                    } catch (Exception e) {
                    }

                    if (response != null) {
                        // This check sits outside any try block. A reply without an error code
                        // therefore throws out of onSuccess instead of reaching OnFailed.
                        if (response.getErrorcode().equals("0")) {
                            // shopInfo is whatever Gson bound from the reply key "shopInfo", and
                            // it may be null even when the code is "0".
                            view.OnSuccess(response.shopInfo);
                        } else {
                            view.OnFailed(response.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }

                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Any transport failure maps to the fixed "server not reachable" string; the
                    // exception and message are not passed on.
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }
            });
        }
    }


    class ResponseData extends ServiceResponse {

        ShopModel shopInfo;
    }

    class RequestData extends BaseRequestData {
        String userId;
        String cpId;
        String cpBtype;

        RequestData(String user_token, String cpId, String cpBtype) {
            // The action is fixed at "CPU701", so callers only supply the token, id and type.
            super(user_token, "CPU701");
            this.cpId = cpId;
            this.cpBtype = cpBtype;
        }
    }
}
