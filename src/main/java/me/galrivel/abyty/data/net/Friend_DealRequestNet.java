/*
 * Sends a decision on a friend request to the chat service and reports the result to an
 * IViewBase<String>. beginRequest first checks connectivity and fails at once through OnFailed
 * when offline. Otherwise it puts the token, a fixed action code, the friend id and the decision
 * into a RequestData, serialises it into a single "data" form field and POSTs it to chat_url. The
 * reply arrives later in the callback, which turns it into exactly one OnSuccess or OnFailed call.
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

public class Friend_DealRequestNet extends BaseHttpServiceProxy  {
    /**
     * Receives every outcome, and every branch calls it, so it must be set before beginRequest
     * runs.
     */
    IViewBase<String> view;
    public Friend_DealRequestNet(IViewBase<String> view){
        this.view=view;
    }
    public void beginRequest(String user_token,String friendUserId,String dealResult){
        if(!AppContext.getInstance().isNetworkConnected()){
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }else{
            RequestData data=new RequestData(user_token,friendUserId,dealResult);
            RequestParams param = new RequestParams();
            param.addBodyParameter("data", gson.toJson(data));
            HttpUtils httpUtils = new HttpUtils();
            // send returns before the server answers, so beginRequest itself never reports
            // success; the result only ever comes through this callback.
            httpUtils.send(HttpRequest.HttpMethod.POST, chat_url, param, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // The body is converted by the inherited responseToObj, and a null result is
                    // reported with the same text as an unreachable server.
                    ServiceResponse responseData= responseToObj(responseInfo.result);
                    if(responseData!=null){
                        // Only an error code of exactly "0" counts as success, and the server's
                        // msg is passed on. Any other code, including a missing one, sends that
                        // msg as the failure text.
                        if("0".equals(responseData.getErrorcode())){
                            view.OnSuccess(responseData.getMsg());
                        }else{
                            view.OnFailed(responseData.getMsg());
                        }
                    }else{
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }
                }
            });
        }
    }
    class  RequestData extends BaseRequestData{
        String friendUserId;
        String dealResult;
        public  RequestData(String user_token,String friendUserId,String dealResult){
            // The action code is fixed here, so callers choose only the friend id and the decision
            // string, which is sent unchanged.
            super(user_token,"IM0004");
            this.friendUserId=friendUserId;
            this.dealResult=dealResult;
        }
    }
}
