/*
 * Sends one demand id to the demand_publish endpoint and reports the outcome to the view as text.
 * beginRequest wraps the token, the fixed code "PB003" and the id in RequestData. It serializes
 * that with the shared gson into a single "data" body field and posts it asynchronously. The
 * callback turns a transport failure, an unparseable reply, a non-zero errorcode or errorcode "0"
 * into exactly one OnFailed or OnSuccess call.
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

public class TourGuideDemand_DeleteNet extends BaseHttpServiceProxy {
    /**
     * Receives the result; on success the payload is the server's msg string rather than a model
     * object.
     */
    IViewBase<String> view;

    public TourGuideDemand_DeleteNet(IViewBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String user_token,String modelId){
        RequestData mRequestData = new RequestData(user_token,modelId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(mRequestData));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, demand_publish, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // responseToObj comes from the base class, and a null result here is treated as an
                // unreadable reply.
                ServiceResponse mResponseData = responseToObj(responseInfo.result);
                if(mResponseData!=null){
                    if ("0".equals(mResponseData.getErrorcode())) {
                        view.OnSuccess(mResponseData.getMsg());
                    } else {
                        view.OnFailed(mResponseData.getMsg());
                    }
                }
                else{
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }
    private class RequestData extends BaseRequestData{
        String pbId;
        private RequestData(String user_token,String pbId) {
            super(user_token,"PB003");
            this.pbId=pbId;
        }
    }
}
