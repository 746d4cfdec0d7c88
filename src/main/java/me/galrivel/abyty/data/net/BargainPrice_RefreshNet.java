/*
 * Asks the server to refresh a bargain listing and reports the server's message text to a view.
 * The flow matches the other request classes. It checks connectivity, then posts a RequestData
 * with act CPM105 as the "data" form field to cpMarket_url. The reply is parsed through the shared
 * responseToObj helper, because only errorcode and msg are read.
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

public class BargainPrice_RefreshNet extends BaseHttpServiceProxy {
    /**
     * Gets the server's msg text on success, or an error text on failure.
     */
    IViewBase<String> view;

    public BargainPrice_RefreshNet(IViewBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String clearId) {

        // 如果不可用，给用户网络提示
        if (false == AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestData data = new RequestData(user_token, clearId);
        RequestParams params = new RequestParams();
        params.addBodyParameter(
                "data",
                gson.toJson(data)
        );

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, cpMarket_url, params,
                new RequestCallBack<String>() {

                    // 设置成功后回调
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {

                        ServiceResponse result = null;
                        try {
                            // responseToObj already returns null on bad JSON, and this catch adds
                            // a second guard, so an unreadable reply lands in the server_error
                            // branch.
                            result = responseToObj(response.result);
                        } catch (Exception e) {
                        }
                        if (result != null) {
                            if ("0".equals(result.getErrorcode())) {
                                // The success payload is the msg field itself, since this reply
                                // carries no other data.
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
                        // Transport-level failures map to one fixed message. This differs from
                        // server_error, which means a reply arrived but could not be read.
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }
                }
        );
    }

    private class RequestData extends BaseRequestData {
        String clearId;

        RequestData(String user_token, String clearId) {
            // CPM105 selects this action on the shared market URL; clearId is serialized next to
            // the base fields.
            super(user_token, "CPM105");
            this.clearId = clearId;
        }
    }
}
