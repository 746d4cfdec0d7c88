/*
 * Deletes one purchase entry identified by selectId and reports the server's message to a view.
 * After a connectivity check, beginRequest wraps the token, selectId and act code "CPS104" in
 * RequestData and serializes it to JSON in the "data" form field. It POSTs this to cpSelect_url,
 * the same endpoint used by the purchase listing and adding requests. The generic ServiceResponse
 * decoded by responseToObj decides which view method runs.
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
 * 删除采购信息
 */
public class Purcase_DeleteNet extends BaseHttpServiceProxy {

    IViewBase<String> view;

    public Purcase_DeleteNet(IViewBase<String> view) {
        this.view = view;
    }

    /**
     * selectId is sent unchanged, and success or failure is decided only by the errorcode that
     * comes back.
     */
    public void beginRequest(String user_token,String selectId) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestData data = new RequestData(user_token,selectId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, cpSelect_url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String s) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ServiceResponse response = null;
                // Exceptions from responseToObj are swallowed, which leaves response null so the
                // fixed server_error text is shown.
                try {
                    response = responseToObj(responseInfo.result);
                } catch (Exception ex) {
                }
                if (response != null) {
                    if ("0".equals(response.getErrorcode())) {
                        // On success the view receives only the server's msg string; nothing is
                        // removed from any local list here.
                        view.OnSuccess(response.getMsg());
                    } else {
                        view.OnFailed(response.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }



    private class RequestData extends BaseRequestData {
        String selectId;

        RequestData(String user_token,String selectId) {
            super(user_token, "CPS104");
            this.selectId = selectId;
        }
    }
}
