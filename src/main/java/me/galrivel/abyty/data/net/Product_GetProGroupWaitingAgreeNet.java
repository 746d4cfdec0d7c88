/*
 * Requests a page of products from cpProduct_url with nothing but the token and a page number, and
 * returns the list to an IViewBase. It does not send when AppContext reports no network and
 * reports network_not_connect instead. A sent request finishes through the callbacks. A failed
 * transport gives server_dont_access, an unreadable body gives server_error, a non-zero errorcode
 * gives the server's msg, and errorcode "0" gives productList.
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

public class Product_GetProGroupWaitingAgreeNet extends BaseHttpServiceProxy {

    IViewBase<List<ProductModel>> view;

    public Product_GetProGroupWaitingAgreeNet(IViewBase<List<ProductModel>> view) {
        this.view = view;
    }

    /**
     * pageNum is sent as given; nothing here checks its range.
     */
    public void beginRequest(String user_token, int pageNum) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));

            return;
        }

        RequestData data = new RequestData(user_token, pageNum);

        RequestParams params = new RequestParams();
        // gson is inherited from BaseHttpServiceProxy; the token and code handed to
        // BaseRequestData are serialized together with pageNum.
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
                            // A parse failure keeps data null and leads to the server_error
                            // branch.
                            data = gson.fromJson(s, ResponseData.class);

                        } catch (Exception e) {
                            e.getMessage();
                        }

                        if (data != null) {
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

    /**
     * Adds only pageNum to the base fields, so this payload is the smallest of the paged requests
     * here.
     */
    private class RequestData extends BaseRequestData {
        int pageNum;

        RequestData(String user_token, int pageNum) {
            super(user_token, "CPR103");
            this.pageNum = pageNum;
        }
    }

    private class ResponseData extends ServiceResponse {
        List<ProductModel> productList;

    }
}
