/*
 * Deletes a market-circle entry by id and reports the server's message to a view. beginRequest
 * checks connectivity, then posts a RequestData with act CPCR003 and the circleId to cpCircle_url.
 * The callback reads only errorcode and msg, through responseToObj, and calls OnSuccess or
 * OnFailed once.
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
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 删除集市圈的数据
 */
public class Circle_DelteByIdNet extends BaseHttpServiceProxy {
    /**
     * Gets the server's msg text on success, or an error text on failure.
     */
    IViewBase<String> view;

    public Circle_DelteByIdNet(IViewBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String circleId) {

        // 如果不可用，给用户网络提示
        if (false == AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        // The act code is supplied here; Circle_GetDetailByIdNet sends the same RequestData shape
        // to the same URL with CPCR005.
        RequestData data = new RequestData(user_token, "CPCR003", circleId);
        RequestParams params = new RequestParams();
        params.addBodyParameter(
                "data",
                gson.toJson(data)
        );

        new HttpUtils().send(HttpRequest.HttpMethod.POST, cpCircle_url, params,
                new RequestCallBack<String>() {

                    // 设置成功后回调
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {
                        ServiceResponse result = null;
                        try {
                            // A null result from responseToObj means the reply could not be read,
                            // and it leads to server_error.
                            result = responseToObj(response.result);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (result != null) {
                            // Errorcode "0" means the server accepted the deletion; its msg text
                            // becomes the success payload.
                            if ("0".equals(result.getErrorcode())) {
                                view.OnSuccess(result.getMsg());
                            } else {
                                view.OnFailed(result.getMsg());
                            }
                        }
                        else
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }

                    // 服务器访问失败
                    @Override
                    public void onFailure(HttpException e, String message) {
                        // Transport-level failures map to one fixed message, kept apart from the
                        // unreadable-reply case.
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }
                });
    }

    class RequestData extends BaseRequestData {

        String circleId;

        RequestData(String user_token, String act, String circleId) {
            super(user_token, act);
            // circleId is the only field sent beyond the base ones.
            this.circleId = circleId;
        }
    }
}
