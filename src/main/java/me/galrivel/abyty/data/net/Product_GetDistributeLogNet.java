/*
 * Fetches the user list tied to one product from the server and hands it to the IViewBase given to
 * the constructor. beginRequest wraps the token and product id in a RequestData, serializes it
 * with gson, and POSTs it asynchronously to cpProduct_url. The callback parses the reply as
 * ResponseData and ends in OnSuccess with the list, or in OnFailed with a local or server message.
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
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 产品发布日志
 */
public class Product_GetDistributeLogNet extends BaseHttpServiceProxy {

    private class RequestData extends BaseRequestData {
        String proId;

        RequestData(String user_token, String productId) {
            // The fixed code goes to the base class with the token; with default gson naming, the
            // proId field name becomes the JSON key for the product id.
            super(user_token, "CPR206");
            proId = productId;
        }
    }

    IViewBase<List<UserSimpleInfo>> view;

    public Product_GetDistributeLogNet(IViewBase<List<UserSimpleInfo>> view) {
        this.view = view;
    }

    // 发起请求
    public void beginRequest(String user_token, String proId) {
        RequestData requestData = new RequestData(user_token, proId);
        RequestParams params = new RequestParams();
        // The whole request object travels as one JSON string in the form field "data".
        params.addBodyParameter("data", gson.toJson(requestData));
        (new HttpUtils()).send(HttpRequest.HttpMethod.POST, cpProduct_url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Transport failures get a local resource message, since there is no server text
                // to show.
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData data = null;
                // Parse errors are swallowed on purpose: data stays null and the reply falls
                // through to the generic server_error branch below.
                try {
                    data = gson.fromJson(responseInfo.result, ResponseData.class);
                } catch (Exception e) {
                }
                if (data != null) {
                    // Only error code "0" counts as success; userList is passed on as parsed, so a
                    // reply without that field yields null.
                    if ("0".equals(data.getErrorcode())) {
                        view.OnSuccess(data.userList);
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
        List<UserSimpleInfo> userList;
    }
}
