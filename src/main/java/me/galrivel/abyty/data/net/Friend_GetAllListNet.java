/*
 * Fetches the user's friend list from the chat service and hands it to an
 * IViewBase<List<UserMessage_FriendModel>>. beginRequest fails at once when offline. Otherwise it
 * posts a RequetData holding only the token and the action code as the JSON "data" field to
 * chat_url. The asynchronous reply is parsed straight into the private ResponseData, and groupList
 * is the only payload read from it.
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
import me.galrivel.abyty.data.model.UserMessage_FriendModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Friend_GetAllListNet extends BaseHttpServiceProxy {
    IViewBase<List<UserMessage_FriendModel>> view;
    public Friend_GetAllListNet(IViewBase<List<UserMessage_FriendModel>> view){
        this.view=view;
    }
    public void beginRequest(String user_token){
        if(!AppContext.getInstance().isNetworkConnected()){
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }else{
            // The action code is passed in here rather than fixed inside RequetData, which adds no
            // fields of its own.
            RequetData data=new RequetData(user_token,"IM0002");
            RequestParams param = new RequestParams();
            param.addBodyParameter("data", gson.toJson(data));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, chat_url, param, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData response=null;
                    // Any parse exception is swallowed, leaving response null so the reply falls
                    // to the server_error branch. The calls that use responseToObj report an
                    // unreadable reply with server_dont_access instead.
                    try {
                        response= gson.fromJson(responseInfo.result,ResponseData.class);
                    }catch (Exception e){

                    }
                    if(response!=null){
                        if("0".equals(response.getErrorcode())){
                            // groupList is passed on as parsed: an empty JSON array gives an empty
                            // list, and a reply with no groupList key gives null.
                            view.OnSuccess(response.groupList);
                        }else{
                            view.OnFailed(response.getMsg());
                        }
                    }else{
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }
            });
        }

    }

    class  RequetData extends BaseRequestData{
        RequetData(String user_token,String act) {
            super(user_token,act);
        }
    }
    private class ResponseData extends ServiceResponse{
        /**
         * Gson fills this by field name, so the JSON key must be exactly groupList.
         */
        List<UserMessage_FriendModel> groupList;
    }
}
