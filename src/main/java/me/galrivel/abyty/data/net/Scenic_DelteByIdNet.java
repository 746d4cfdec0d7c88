/*
 * Deletes one scenic spot by id through service CPMT201 on scenic_url and reports the result as a
 * string to the view. beginRequest answers at once with the network message when offline.
 * Otherwise it posts the token and sId as JSON in the data body field. The reply is parsed by the
 * base class's responseToObj. On error code "0" the server's msg is handed to OnSuccess. Any other
 * code, or an unreadable reply, ends in OnFailed, so each request produces exactly one callback.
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
 *     item：景区信息--删除
 *          服务方法【CPMT201】
 *  0、参数列表
 *      user_token,sId
 *  1.返回参数：
 *      errorcode	String	不可空		0	成功
 *					      -100	服务器异常，请重新请求
 *      msg	String	不可空		-100	服务器异常，请重新请求
 *					      0	请求服务器成功
 *					      -102	服务器无该服务方法
 *					      -103	用户登录信息已过期,请重新登录
 *					      -120	权限不足
 *					      -122	景区编号有误
 */
public class Scenic_DelteByIdNet extends BaseHttpServiceProxy {

    IViewBase<String> view;

    public Scenic_DelteByIdNet(IViewBase<String> view) {
        this.view = view;
    }

    /**
     * sId is not checked here; a wrong id is the server's to reject, and its message reaches
     * OnFailed unchanged.
     */
    public void beginRequest(String user_token,String sId) {
        //1.网络检测
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData requestData = new RequestData(user_token, "CPMT201", sId);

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
                            // An exception from responseToObj is printed and leaves
                            // serviceResponse null, which turns into the generic server_error
                            // text.
                            try {
                                serviceResponse = responseToObj(responseInfo.result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (serviceResponse != null) {
                                // For example, a reply with errorcode "-120" and a permission
                                // message goes to OnFailed with that message; a missing errorcode
                                // also counts as failure.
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
     * Request payload that adds the spot id to the token and service code held by the base type.
     */
    class RequestData extends BaseRequestData {
        String sId;

        RequestData(String user_token, String act, String sId) {
            super(user_token, act);
            this.sId = sId;
        }
    }
}
