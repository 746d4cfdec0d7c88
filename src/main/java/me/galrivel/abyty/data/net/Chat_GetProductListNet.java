/*
 * Fetches the products a user has published so that a chat screen can show them. beginRequest
 * checks connectivity and posts a RequetData carrying act CPU600, cpBtype and cpId to user_url.
 * The callback parses the reply into ResponseData and passes its proList to the view, or passes an
 * error text.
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
import me.galrivel.abyty.data.model.Product_ChatModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 网络请求，获取某个用户的发布产品
 */

public class Chat_GetProductListNet extends BaseHttpServiceProxy {

    /**
     * Gets proList on success, or an error text on failure.
     */
    IViewBase<List<Product_ChatModel>> view;

    public Chat_GetProductListNet(IViewBase<List<Product_ChatModel>> view){
        this.view = view;
    }

    public void beginRequest(String user_token, String cpBtype, String cpId){

        // 如果不可用，给用户网络提示
        if (false == AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        // Here the act code is passed in by the caller, while most RequestData classes in this
        // package fix it in their constructor.
        RequetData data = new RequetData(user_token, "CPU600", cpBtype, cpId);
        RequestParams params = new RequestParams();
        params.addBodyParameter(
                "data",
                gson.toJson(data)
        );

        // Sends to the same user_url as BaseHttpServiceProxy.Request, but calls HttpUtils directly
        // so it can supply its own callback.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, user_url, params,
                new RequestCallBack<String>() {

                    // 设置成功后回调
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        ResponseData responseData = null;
                        try {
                            responseData = gson.fromJson(response.result, ResponseData.class);
                        } catch (Exception e) {

                        }
                        // Null is checked first, so a parse failure or an empty body gives
                        // server_error. Otherwise errorcode "0" passes proList to the view, and
                        // any other code passes the server's msg to OnFailed.
                        if(responseData == null)
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                        else if ("0".equals(responseData.getErrorcode()) )
                            view.OnSuccess(responseData.proList);
                        else
                            view.OnFailed(responseData.getMsg());
                    }

                    // 服务器访问失败
                    @Override
                    public void onFailure(HttpException e, String message) {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }
                });
    }

    class RequetData extends BaseRequestData {
        /**
         * Serialized under the keys cpBtype and cpId, next to the base fields.
         */
        String cpBtype, cpId;
        RequetData(String user_token, String act, String cpBtype, String cpId){
            super(user_token, act);
            this.cpBtype = cpBtype;
            this.cpId = cpId;
        }
    }

    private class ResponseData extends ServiceResponse {
        /**
         * Gson fills this from the proList key; it stays null if the key is absent.
         */
        List<Product_ChatModel> proList;
    }


}
