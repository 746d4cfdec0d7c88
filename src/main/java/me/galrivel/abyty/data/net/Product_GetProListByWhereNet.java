/*
 * Fetches a page of products matching a ProductModel filter from cpProduct_url and hands them to
 * an IViewBase. beginRequest builds RequestData from the token, page number and filter and posts
 * it as JSON in the body field data. The success callback then parses the reply into productList.
 * Unlike three sibling classes it makes no network check first, so it always attempts the post.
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

public class Product_GetProListByWhereNet extends BaseHttpServiceProxy {

    IViewBase<List<ProductModel>> view;
    public Product_GetProListByWhereNet(IViewBase<List<ProductModel>> view) {
        this.view = view;
    }

    /**
     * No check is made on where, pageNum or the token before sending.
     */
    public void beginRequest(String user_token, int pageNum, ProductModel where) {
        RequestData data = new RequestData(user_token, pageNum, where);

        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST,
                cpProduct_url,
                params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException exception, String s) {
                        // Transport failures map to the local server_dont_access text; the
                        // exception and message string are not passed on.
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        String s = response.result;
                        ResponseData data = null;
                        try {
                            data = gson.fromJson(s, ResponseData.class);

                        } catch (Exception e) {
                            e.getMessage();
                        }

                        if (data != null) {
                            if ("0".equals(data.getErrorcode())) {
                                // On errorcode "0" the list is forwarded unchanged; other codes
                                // forward the server's msg.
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
    private class RequestData extends BaseRequestData {

        int pageNum;
        /**
         * The nested ProductModel becomes a JSON object inside the payload under the key where,
         * given Gson's default naming.
         */
        ProductModel where;
        RequestData(String user_token, int pageNum, ProductModel where) {
            super(user_token, "CPR100");
            this.pageNum = pageNum;
            this.where = where;
        }
    }
    private class ResponseData extends ServiceResponse {
        List<ProductModel> productList;

    }
}
