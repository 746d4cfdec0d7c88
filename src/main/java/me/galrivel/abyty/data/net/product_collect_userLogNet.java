/*
 * Retrieves the users linked to a given product and passes them to an IViewBase view. beginRequest
 * serializes the token and product id as JSON into the "data" field and posts it to cpProduct_url.
 * The anonymous callback parses the reply into ResponseData and calls OnSuccess with userList on
 * status "0", OnFailed with the server message otherwise, or OnFailed with server_error when
 * parsing yields nothing.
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
 * 用户收藏产品 - 查看产品相关的用户
 */
public class product_collect_userLogNet extends BaseHttpServiceProxy{

    IViewBase<List<UserSimpleInfo>> view;

    public product_collect_userLogNet(IViewBase<List<UserSimpleInfo>> view) {
        this.view = view;
    }

    /**
     * No connectivity check is made here; any transport error reaches the view through onFailure
     * as the server_dont_access text.
     */
    public void beginRequest(String user_token, String proId){
        RequestData data = new RequestData(user_token,proId);

        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, cpProduct_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // This local shadows the request object named data in beginRequest; here it holds
                // the parsed reply.
                ResponseData data = null;
                try {
                    data = gson.fromJson(responseInfo.result,ResponseData.class);
                } catch (Exception e) {
                }

                if (data != null){
                    if ("0".equals(data.getErrorcode())){
                        view.OnSuccess(data.userList);
                    }else {
                        view.OnFailed(data.getMsg());
                    }
                }else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * The product id is sent under the JSON key proId, alongside the token and a fixed code.
     */
    private class RequestData extends BaseRequestData{
        String proId;
        RequestData(String user_token,String productId){
            super(user_token,"CPR206");
            proId = productId;
        }
    }

    /**
     * userList may be null if the reply omits it; the view receives it as is.
     */
    private class ResponseData extends ServiceResponse{
        List<UserSimpleInfo> userList;
    }

}
