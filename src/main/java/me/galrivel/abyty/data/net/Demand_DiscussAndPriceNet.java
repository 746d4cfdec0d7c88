/*
 * Posts a price together with discussion text for one selection, under action CPS400, to
 * cpSelect_url as JSON in the "data" field. The asynchronous reply is decoded by responseToObj.
 * Code "0" sends the server's msg to OnSuccess and any other code sends it to OnFailed. An
 * undecodable reply or a transport failure sends a fixed string instead.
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

public class Demand_DiscussAndPriceNet extends BaseHttpServiceProxy {

    IViewBase<String> view;

    public Demand_DiscussAndPriceNet(IViewBase<String> view)
    {
        this.view=view;
    }

    /**
     * price travels as a String, so no numeric parsing or rounding happens here; "12.50" reaches
     * the server exactly as given.
     */
    public void beginRequest(String token, String selectId,String price,String discussContent)
    {

        if(!AppContext.getInstance().isNetworkConnected())
        {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }else{

            RequestData data=new RequestData(token, "CPS400",selectId,price,discussContent);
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
                        responseData=BaseHttpServiceProxy.responseToObj(responseInfo.result);
                    }catch (Exception e) {
                        e.printStackTrace();
                    }

                    if(responseData!=null)
                    {
                        // Each branch of this if/else is a single call without braces, so adding a
                        // statement to either branch needs braces first.
                        if("0".equals(responseData.getErrorcode()))
                            view.OnSuccess(responseData.getMsg());
                        else
                            view.OnFailed(responseData.getMsg());
                    }
                    else {
                            // Reached when responseToObj throws or returns null.
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }
            });
        }
    }

    class RequestData extends BaseRequestData
    {
        String  selectId;
        String price;
        String discussContent;

        /**
         * The parameter discussCont is stored in discussContent, and the field name, not the
         * parameter name, becomes the JSON key.
         */
        RequestData(String token, String action,String selectId,String price,String discussCont)
        {
            super(token,action);
            this.selectId=selectId;
            this.price=price;
            this.discussContent=discussCont;
        }
    }
}
