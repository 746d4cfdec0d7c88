/*
 * Asks the chat service to remove a friend and reports the result to an IViewBase<String>. When
 * offline it fails immediately. Otherwise a RequestData with the token, a fixed action code and
 * the friend id is sent as JSON in the "data" form field by POST to chat_url, and the asynchronous
 * callback later makes a single OnSuccess or OnFailed call. Each call builds its own HttpUtils, so
 * overlapping calls run independently and may report in any order.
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

public class Friend_DeleteRequestNet extends BaseHttpServiceProxy  {
    IViewBase<String> view;
    public Friend_DeleteRequestNet(IViewBase<String> view){
        this.view=view;
    }
    public void beginRequest(String user_token,String friendUserId){
        if(!AppContext.getInstance().isNetworkConnected()){
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }else{
            RequestData data=new RequestData(user_token,friendUserId);
            RequestParams param = new RequestParams();
            param.addBodyParameter("data", gson.toJson(data));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, chat_url, param, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // Transport failures ignore the exception and text supplied by xUtils and show
                    // one fixed message.
                    view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ServiceResponse responseData= responseToObj(responseInfo.result);
                    if(responseData!=null){
                        // On both branches the view receives the server's msg, so it must tell
                        // success from failure by which method is called, not by the text.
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
        public  RequestData(String user_token,String friendUserId){
            // Only friendUserId is added to what BaseRequestData keeps from the token and action
            // code, so it is the only call-specific value in the JSON body.
            super(user_token,"IM0009");
            this.friendUserId=friendUserId;
        }
    }
}
