/*
 * Fetches the users recorded against one product and hands them to a view as a
 * List<UserSimpleInfo>. beginRequest builds a RequestData with the token, proId and act code
 * "CPR205", serializes it into the "data" form field and POSTs it to cpProduct_url. The reply is
 * parsed with Gson into ResponseData, and its errorcode decides whether userList or the server's
 * msg reaches the view.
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
 * 获取产品阅读日志
 */
public class Product_GetReadLogNet extends BaseHttpServiceProxy {

    IViewBase<List<UserSimpleInfo>> view;

    public Product_GetReadLogNet(IViewBase<List<UserSimpleInfo>> view) {
        this.view = view;
    }

    /**
     * The method returns at once, and the outcome arrives later through exactly one call to
     * view.OnSuccess or view.OnFailed.
     */
    public void beginRequest(String user_token, String proId) {
        RequestData requestData = new RequestData(user_token, proId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(requestData));
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, cpProduct_url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String s) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                // A body that Gson cannot parse leaves data null through the empty catch, so it is
                // reported as server_error instead of escaping from the callback.
                ResponseData data = null;
                try {
                    data = gson.fromJson(responseInfo.result, ResponseData.class);
                } catch (Exception e) {
                }
                if (data != null) {
                    // For example, {"errorcode":"0","userList":[...]} delivers the list, while
                    // {"errorcode":"1","msg":"..."} hands that msg to OnFailed.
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

    private class RequestData extends BaseRequestData {
        /**
         * The product identifier is serialized under the JSON key "proId".
         */
        String proId;

        RequestData(String user_token, String proId) {
            super(user_token, "CPR205");
            this.proId = proId;
        }
    }

}
