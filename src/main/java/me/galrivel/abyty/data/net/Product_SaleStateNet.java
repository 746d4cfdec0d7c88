/*
 * Changes the sale state of one product on the server and reports the result message to a view.
 * beginRequest checks connectivity and packs the token, proId, proState and act code "CPR106" into
 * RequestData. It then POSTs that as JSON in the "data" form field to cpProduct_url. The generic
 * ServiceResponse from responseToObj decides the outcome: errorcode "0" sends msg to OnSuccess,
 * any other code sends msg to OnFailed, and a missing or unreadable reply sends server_error.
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

/**
 * 更改产品销售状态
 */
public class Product_SaleStateNet extends BaseHttpServiceProxy {

    IViewBase<String> view;

    public Product_SaleStateNet(IViewBase<String> view) {
        this.view = view;
    }

    /**
     * proId and proState are sent as given, with no validation here.
     */
    public void beginRequest(String user_token,String proId,String proState) {
        // When offline, the failure is reported synchronously and nothing is sent.
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }
        RequestData data = new RequestData(user_token,proId,proState);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, cpProduct_url, params,new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                // Only the fixed server_dont_access text reaches the view here; the exception and
                // its msg are not passed on.
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ServiceResponse response = null;
                try {
                    response = responseToObj(responseInfo.result);
                } catch (Exception e) {
                }
                if (response != null) {
                    if ("0".equals(response.getErrorcode())) {
                        view.OnSuccess(response.getMsg());
                    } else {
                        view.OnFailed(response.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }

            }
        });
    }

    private class RequestData extends BaseRequestData {
        String proState;
        String proId;
        /**
         * The parameter order is (token, proId, proState), matching beginRequest. Swapping the two
         * strings at a call site would still compile but would send the id as the state.
         */
        RequestData(String user_token,String proId,String proState) {
            super(user_token, "CPR106");
            this.proState = proState;
            this.proId = proId;
        }
    }
}
