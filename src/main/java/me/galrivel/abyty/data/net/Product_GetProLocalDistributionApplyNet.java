/*
 * Requests one page of local distribution applications and passes the resulting product list to a
 * view callback. beginRequest first checks connectivity. It then serializes a RequestData holding
 * the token, act code "CPR102" and the page number to JSON, places it in the single form field
 * "data", and POSTs it asynchronously to cpProduct_url. The callback calls the view once per
 * outcome: OnFailed for a transport failure, an unparseable body or a non-"0" errorcode, and
 * OnSuccess with productList otherwise.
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
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取当地分销申请列表
 */
public class Product_GetProLocalDistributionApplyNet extends BaseHttpServiceProxy {

    /**
     * The view is called later from the HTTP callback, so it must still be valid when the response
     * arrives after beginRequest has returned.
     */
    IViewBase<List<ProductModel>> view;

    public Product_GetProLocalDistributionApplyNet(IViewBase<List<ProductModel>> view) {
        this.view = view;
    }

    public void beginRequest(String user_token,int pageNum) {
        // With no network, the failure is reported synchronously and no request is built or sent.
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }
        RequestData data = new RequestData(user_token,pageNum);
        RequestParams params = new RequestParams();
        // The whole request travels as one JSON string under the form key "data", and the field
        // names of RequestData become its JSON keys.
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, cpProduct_url, params,new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Parse errors are caught, so a malformed body leaves data null and ends in the
                // generic server_error message below.
                ResponseData data = null;
                try {
                    data = gson.fromJson(responseInfo.result, ResponseData.class);
                } catch (Exception e) {
                    e.getMessage();
                }
                if (data != null) {
                    // Only errorcode "0" counts as success; productList is passed on as is and may
                    // be null if the reply lacks that key.
                    if ("0".equals(data.getErrorcode())) {
                        view.OnSuccess(data.productList);
                    } else {
                        view.OnFailed(data.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }

            }
        });
    }


    private class ResponseData extends ServiceResponse {
        List<ProductModel> productList;
    }

    private class RequestData extends BaseRequestData {

        /**
         * The page number is sent exactly as given, with no range check here.
         */
        int pageNum;
        RequestData(String user_token,int pageNum) {
            super(user_token, "CPR102");
            this.pageNum = pageNum;
        }
    }
}
