/*
 * Sends a call-log entry for a selection. beginRequest posts the token, selectId and userId under
 * action CPS500 to cpSelect_url as JSON in the "data" field. The asynchronous reply is decoded by
 * responseToObj, and the server's msg is passed to OnSuccess when the code is "0" and to OnFailed
 * otherwise.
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

public class Demand_CallLogNet extends BaseHttpServiceProxy {

    IViewBase<String> view;

    public Demand_CallLogNet(IViewBase<String> view)
    {
        this.view=view;
    }

    /**
     * selectId and userId are forwarded unchanged; nothing here validates them.
     */
    public void beginRequest(String token, String selectId, String userId)
    {
        if(!AppContext.getInstance().isNetworkConnected())
        {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }else{

            // The action is supplied here rather than fixed inside RequestData, so the same
            // request shape can carry a different action code.
            RequestData data=new RequestData(token,"CPS500",selectId,userId);
            RequestParams params=new RequestParams();
            params.addBodyParameter("data",gson.toJson(data));
            HttpUtils utils=new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, cpSelect_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ServiceResponse responseData=null;
                    try
                    {
                        // Exceptions from decoding are logged and swallowed; responseData stays
                        // null and falls through to server_error.
                        responseData=BaseHttpServiceProxy.responseToObj(responseInfo.result);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(responseData!=null)
                    {
                        if("0".equals(responseData.getErrorcode()))
                        {
                            // Success carries the server's msg text, which may be null if the
                            // reply omits it.
                            view.OnSuccess(responseData.getMsg());
                        }
                        else{
                            view.OnFailed(responseData.getMsg());
                        }
                    }
                    else
                    {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }
            });
        }
    }

    class RequestData extends BaseRequestData
    {
        /**
         * Both ids become the JSON keys selectId and userId, next to whatever the base request
         * adds.
         */
        String selectId,userId;
        RequestData(String token,String action,String selectId,String userId)
        {
            super(token,action);
            this.selectId=selectId;
            this.userId=userId;
        }
    }
}
