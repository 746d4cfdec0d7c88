/*
 * Requests the users who collected a given scenic spot (service CPCT102) from scenic_url and
 * delivers them to the view as a List<UserSimpleInfo>. beginRequest builds and sends the request
 * at once, with no connectivity check. The service code is fixed inside RequestData, so callers
 * pass only the token and sId. The callback reports transport failure, an unparseable body and a
 * nonzero error code through OnFailed, and the userList through OnSuccess.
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
 * <pre>
 *     item：景区收藏用户信息
 *      服务方法【CPCT102】
 *  </pre>
 */
public class Scenic_CollectUserNet extends BaseHttpServiceProxy {
    IViewBase<List<UserSimpleInfo>> view;

    public Scenic_CollectUserNet(IViewBase<List<UserSimpleInfo>> view) {
        this.view = view;
    }

    /**
     * Because no connectivity check is made, the view's only failure messages are
     * server_dont_access, server_error or the server's msg.
     */
    public void beginRequest(String user_token, String sId) {
        RequestData requestData = new RequestData(user_token, sId);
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
                // handle data
                ResponseData response = null;
                // Parse exceptions are swallowed, and a null response reports server_error.
                try {
                    response = gson.fromJson(responseInfo.result, ResponseData.class);
                } catch (Exception e) {

                }
                if (response != null) {
                    // The null-safe comparison treats a reply with no errorcode as a failure, so
                    // the server's msg goes to OnFailed.
                    if ("0".equals(response.getErrorcode())) {
                        view.OnSuccess(response.userList);
                    } else {
                        view.OnFailed(response.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }

    private class ResponseData extends ServiceResponse {
        /**
         * This stays null when the reply has no such list, and OnSuccess then passes null on to
         * the view.
         */
        List<UserSimpleInfo> userList;
    }

    private class RequestData extends BaseRequestData {
        String sId;

        RequestData(String user_token, String sId) {
            // The service code is fixed here, unlike the sibling payloads, which take it as a
            // constructor argument.
            super(user_token, "CPCT102");
            this.sId = sId;
        }
    }
}
