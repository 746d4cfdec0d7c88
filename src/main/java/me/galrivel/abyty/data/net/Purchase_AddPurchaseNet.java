/*
 * Submits a new purchase request and passes the cpSelect object from the server's reply to a view.
 * After a connectivity check, beginRequest wraps the token, the model under the key cpSelect and
 * act code "CPS100" in RequestData. It serializes that with Gson into the "data" form field and
 * POSTs it to cpSelect_url. The reply is parsed into ResponseData, and its cpSelect field goes to
 * OnSuccess when errorcode is "0"; every other case reaches OnFailed.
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
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.viewutils.IViewBase;

/***
 *
 * 采购添加
 */
public class Purchase_AddPurchaseNet extends BaseHttpServiceProxy {
    IViewBase<BaseDemandModel> view;

    public Purchase_AddPurchaseNet(IViewBase<BaseDemandModel> view) {
        this.view = view;
    }

    /**
     * model may be any BaseDemandModel subclass. Gson's default reflective serialization writes a
     * field by its runtime class, so subclass fields are included in the request.
     */
    public void beginRequest(String user_token, BaseDemandModel model) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }
        RequestData data = new RequestData(user_token, model);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, cpSelect_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData response = null;
                try {
                    // A parse exception is swallowed, which leaves response null so the view
                    // receives server_error.
                    response = gson.fromJson(responseInfo.result, ResponseData.class);
                } catch (Exception e) {
                }
                if (response != null) {
                    if ("0".equals(response.getErrorcode())) {
                        // cpSelect is passed on unchanged and may be null if the reply omits that
                        // key.
                        view.OnSuccess(response.cpSelect);
                    } else {
                        view.OnFailed(response.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }


    private class ResponseData extends ServiceResponse {
        BaseDemandModel cpSelect;
    }


    private class RequestData extends BaseRequestData {

        /**
         * The field name cpSelect becomes the JSON key that carries the whole demand model.
         */
        BaseDemandModel cpSelect;

        RequestData(String user_token, BaseDemandModel model) {
            super(user_token, "CPS100");
            cpSelect = model;
        }
    }

}
