/*
 * Sends an edited ProductModel to the server and reports the server's reply message to a view as a
 * string. RequestData wraps the token, act code "CPR105" and the model under the key productInfo.
 * It is serialized with Gson into the "data" form field and POSTed to cpProduct_url. The reply
 * only needs errorcode and msg, so it is decoded with the inherited responseToObj and no dedicated
 * response class is used.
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
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 产品信息修改
 */
public class Product_ProEditNet extends BaseHttpServiceProxy {

    IViewBase<String> view;

    public Product_ProEditNet(IViewBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String user_token,ProductModel productModel) {
        RequestData data = new RequestData(user_token,productModel);
         RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, cpProduct_url, params,new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String s) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // responseToObj runs inside try, so any exception it throws leaves response null
                // and is reported as server_error.
                ServiceResponse response = null;
                try {
                    response = responseToObj(responseInfo.result);
                } catch (Exception e) {
                }
                if (response != null) {
                    if ("0".equals(response.getErrorcode())) {
                        // On success the server's msg text is the result handed to the view, so
                        // the caller receives a message string and not the updated product.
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

    private class RequestData extends BaseRequestData{
        /**
         * The whole ProductModel is serialized as a nested object under the key "productInfo".
         */
        ProductModel productInfo;

        RequestData(String user_token,ProductModel productInfo) {
            super(user_token, "CPR105");
            this.productInfo = productInfo;
        }
    }

}
