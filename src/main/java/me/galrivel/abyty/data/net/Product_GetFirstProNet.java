/*
 * Loads a product list by posting only the token and a fixed code to cpIndex_url, then hands the
 * parsed productList to an IViewBase. It needs no extra payload fields, so it builds a plain
 * BaseRequestData instead of a subclass. Success depends on the reply's errorcode being exactly
 * "0"; every other outcome reports through OnFailed.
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

public class Product_GetFirstProNet extends BaseHttpServiceProxy {

    IViewBase<List<ProductModel>> view ;

    public Product_GetFirstProNet(IViewBase<List<ProductModel>> view){
        this.view = view;
    }
    public void beginRequest(String user_token){

        BaseRequestData data = new BaseRequestData(user_token,"CPX101");

        RequestParams params = new RequestParams();
        params.addBodyParameter("data",gson.toJson(data));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                cpIndex_url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String s) {

                        // Reached when no usable HTTP reply comes back; the view gets the local
                        // server_dont_access text, not anything from the server.
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        String s = response.result;
                        ResponseData data = null;
                        try {
                            data = gson.fromJson(s,ResponseData.class);
                        }catch (Exception e){
                            e.getMessage();
                        }
                        if (data != null) {
                            if ("0".equals(data.getErrorcode())) {
                                // Passes the list as parsed; if the reply has no productList key,
                                // the view receives null rather than an empty list.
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

    /**
     * Gson fills only productList here; errorcode and msg are read through the ServiceResponse
     * getters.
     */
    private class ResponseData extends ServiceResponse {
        List<ProductModel> productList;

    }
}
