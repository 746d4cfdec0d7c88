/*
 * Deletes a single ticket (service CPCT301) through scenic_url and reports a string outcome to the
 * view. beginRequest checks connectivity, then posts the token and ticket id as JSON in the data
 * body field. The reply is parsed by the base class's responseToObj. Error code "0" passes the
 * server's msg to OnSuccess. Any other code forwards that msg to OnFailed, and a failed parse or
 * failed transport uses the local server_error or server_dont_access strings.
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
 *     item：景区信息--票删除
 *          服务方法【CPCT301】
 */
public class Scenic_DelteTicketNet extends BaseHttpServiceProxy {

    IViewBase<String> view;

    public Scenic_DelteTicketNet(IViewBase<String> view) {
        this.view = view;
    }

    /**
     * The id is a ticket id, sent as tId, not a scenic id, even though the request goes to
     * scenic_url.
     */
    public void beginRequest(String user_token, String tId) {
        //1.网络检测
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData requestData = new RequestData(user_token, "CPCT301", tId);

            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(requestData));
            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, scenic_url, params, new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // 开始绑定视图
                            ServiceResponse serviceResponse = null;
                            // A parse exception is printed and leaves serviceResponse null, which
                            // reports server_error.
                            try {
                                serviceResponse = responseToObj(responseInfo.result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (serviceResponse != null) {
                                // The null-safe comparison means a reply with no errorcode counts
                                // as a failure.
                                if ("0".equals(serviceResponse.getErrorcode())) {
                                    // 成功
                                    view.OnSuccess(serviceResponse.getMsg());
                                } else {
                                    view.OnFailed(serviceResponse.getMsg());
                                }
                            } else {
                                view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                            }
                        }
                    }

            );

        }
    }

    /**
     * Request payload that adds the ticket id to the token and service code held by the base type.
     */
    class RequestData extends BaseRequestData {
        String tId;

        RequestData(String user_token, String act, String tId) {
            super(user_token, act);
            this.tId = tId;
        }
    }
}
