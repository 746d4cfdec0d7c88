/*
 * Requests a list of ProductModel items for a token and passes it to the view given at
 * construction. beginRequest posts a BaseRequestData with act "CPG202" as JSON in the "data" body
 * field to cpGoods_url. It parses the reply into the private ResponseData and hands proList to
 * OnSuccess when errorcode is "0". There is no connectivity check before sending; the view is only
 * called from inside the callback.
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
 * 当地最新线路
 */

public class First_LocalNewPubLineNet extends BaseHttpServiceProxy {
    IViewBase<List<ProductModel>> view;

    public First_LocalNewPubLineNet(IViewBase<List<ProductModel>> view) {
        this.view = view;
    }

    public void beginRequest(String user_token) {
        BaseRequestData data = new BaseRequestData(user_token, "CPG202");
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        // The request is asynchronous. beginRequest returns before either callback method runs.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, cpGoods_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData data = null;
                try {
                    // A parse exception is caught and ignored, leaving data null; the else branch
                    // then reports server_error.
                    data = gson.fromJson(responseInfo.result, ResponseData.class);
                } catch (Exception e) {
                    e.getMessage();
                }
                if (data != null) {
                    // For example, errorcode "0" yields proList, while errorcode "5" or null
                    // yields the reply's msg through OnFailed.
                    if ("0".equals(data.getErrorcode())) {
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

    private class ResponseData extends ServiceResponse {
        /**
         * With no proList key in the reply, Gson leaves this null and OnSuccess receives null.
         */
        List<ProductModel> proList;
    }
}
