/*
 * Sends one id to cpSelect_url under action CPS403 and reports the result to a view as a message
 * string. beginRequest checks connectivity first and posts the token and id as JSON in the "data"
 * field. The asynchronous reply is decoded by responseToObj, and exactly one of OnSuccess or
 * OnFailed receives a message.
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

public class Demand_DelteReplyInfoNet extends BaseHttpServiceProxy {

    IViewBase<String> view;

    public Demand_DelteReplyInfoNet(IViewBase<String> view)
    {
        this.view=view;
    }

    /**
     * id goes out under the JSON key id, with no null or empty check.
     */
    public void beginRequest(String token, String id)
    {
        // The connectivity check runs first, so OnFailed can fire before beginRequest returns.
        if(!AppContext.getInstance().isNetworkConnected())
        {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }else{

            RequestData data=new RequestData(token,"CPS403",id);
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
                    try {
                        // Decoding errors are logged and swallowed, leaving responseData null for
                        // the server_error branch.
                        responseData = BaseHttpServiceProxy.responseToObj(responseInfo.result);
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }

                    if(responseData!=null)
                    {
                        // Success needs the exact code "0"; for example "2" or a missing code
                        // sends the server's msg to OnFailed.
                        if("0".equals(responseData.getErrorcode()))
                        {
                            view.OnSuccess(responseData.getMsg());
                        }
                        else
                        {
                            view.OnFailed(responseData.getMsg());
                        }
                    }
                    else {
                         view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }

                }
            });
        }
    }

    class RequestData extends BaseRequestData
    {
        String id;
        /**
         * The action is passed in by beginRequest, which uses CPS403.
         */
        RequestData(String token,String action,String id)
        {
            super(token,action);
            this.id=id;
        }
    }
}
