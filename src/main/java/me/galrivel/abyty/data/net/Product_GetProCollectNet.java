/*
 * Loads a page of products from cpProduct_url for a token, page number and keyword, and gives the
 * list to an IViewBase. A connectivity check runs first and stops the call with
 * network_not_connect when offline. The request body is RequestData as JSON in the field data. The
 * reply list is read from proList, unlike several sibling classes that read productList.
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

public class Product_GetProCollectNet extends BaseHttpServiceProxy {

    IViewBase<List<ProductModel>> view ;
    public Product_GetProCollectNet(IViewBase<List<ProductModel>> view){
        this.view = view;
    }

    /**
     * Takes pageNum before keyWord; the RequestData constructor below uses the same order.
     */
    public void beginRequest(String user_token,int pageNum,String keyWord){

        // Returning here means no callback fires and the view gets exactly one OnFailed.
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));

            return;
        }
        RequestData data = new RequestData(user_token,pageNum,keyWord);

        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                cpProduct_url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String s) {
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
                                // The parsed proList goes to the view unchanged; an absent key
                                // yields null, not an empty list.
                                view.OnSuccess(data.proList);
                            } else {
                                view.OnFailed(data.getMsg());
                            }
                        } else {
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                        }
                    }
                });
    }
    private class RequestData extends BaseRequestData{
        int pageNum;
        String keyWord;
        RequestData(String user_token, int pageNum,String keyWord) {
            super(user_token, "CPR110");
            this.pageNum = pageNum;
            this.keyWord = keyWord;
        }
    }
    private class ResponseData extends ServiceResponse {
        /**
         * The field name must match the reply's JSON key for Gson to fill it; renaming it would
         * leave the view with null.
         */
        List<ProductModel>proList;

    }
}
