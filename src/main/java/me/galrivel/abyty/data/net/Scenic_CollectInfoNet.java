/*
 * Collects or un-collects one scenic spot through service CPMT801 on scenic_url and reports the
 * result to an IViewBase<String>. beginRequest stops early with the network message when offline.
 * Otherwise it posts the token, sId and collectState as JSON in the data body field. The reply
 * goes through the base class's responseToObj. On error code "0" the server's own msg text becomes
 * the success value, so the view gets a server string on both the success and the failure path.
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

/** <pre>
 *     item：景区信息--收藏与取消
 *          服务方法【CPMT801】
 *  0、参数列表
 *      user_token,sId,collectState(1收藏0取消)
 *  1.返回参数：
 *     errorcode: 0成功，-100服务器异常
 *     		-102服务器无该服务方法
 *     		-103用户登录信息已过期,请重新登录
 *          -122景区编号有误
 * </pre>
 */
public class Scenic_CollectInfoNet extends BaseHttpServiceProxy{
    IViewBase<String> view;

    public Scenic_CollectInfoNet(IViewBase<String> view) {
        this.view = view;
    }

    /**
     * collectState is passed through as a string without checks; the header gives 1 and 0 as its
     * meanings, and any other value is left for the server to judge.
     */
    public void beginRequest(String user_token,String sId,String collectState) {
        //1.网络检测
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData requestData = new RequestData(user_token, "CPMT801",sId,collectState);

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
                            // Any exception thrown by responseToObj is printed and leaves
                            // serviceResponse null, which leads to the generic server_error
                            // message below.
                            try {
                                serviceResponse = responseToObj(responseInfo.result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (serviceResponse != null) {
                                // A null errorcode fails this test. For example, "-122" skips
                                // OnSuccess and passes the server's msg to OnFailed.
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
     * Request payload that adds the spot id and the collect flag to the token and service code
     * held by the base type.
     */
    class RequestData extends BaseRequestData {
        String sId;
        String collectState;
        RequestData(String user_token, String act, String sId,String collectState) {
            super(user_token, act);
            this.sId = sId;
            this.collectState=collectState;
        }
    }
}
