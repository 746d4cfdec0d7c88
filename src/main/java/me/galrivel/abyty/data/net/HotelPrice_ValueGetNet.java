/*
 * Requests the price filter options from the dictionary endpoint with act "CPD200" and delivers
 * the parsed priceList to the view. The request needs no extra fields, so a plain BaseRequestData
 * is serialized into the "data" form field. Replies go to OnSuccess only when the error code is
 * "0". Otherwise the view gets the server message, server_error for an unparseable body, or
 * server_dont_access for a transport failure.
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
import me.galrivel.abyty.data.model.FilterPriceModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class HotelPrice_ValueGetNet extends BaseHttpServiceProxy {
    IViewBase<List<FilterPriceModel>> view;

    public HotelPrice_ValueGetNet(IViewBase<List<FilterPriceModel>> view) {
        this.view = view;
    }

    public void beginRequest(String user_token) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }
        // The token and act code are the whole payload here.
        BaseRequestData data = new BaseRequestData(user_token, "CPD200");
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, cpDict_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData data = null;
                try {
                    // Exceptions are swallowed, so a bad body yields null and then server_error.
                    data = gson.fromJson(responseInfo.result, ResponseData.class);
                } catch (Exception e) {
                }
                if (data != null) {
                    // Only the string "0" counts as success; a missing error code goes to
                    // OnFailed.
                    if ("0".equals(data.getErrorcode())) {
                        view.OnSuccess(data.priceList);
                    } else {
                        view.OnFailed(data.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * Gson fills priceList from the JSON key of the same name and leaves it null if the key is
     * absent.
     */
    private class ResponseData extends ServiceResponse {
        List<FilterPriceModel> priceList;
    }
}
