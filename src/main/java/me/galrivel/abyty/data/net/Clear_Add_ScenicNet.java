/*
 * Submits a scenic ticket record to the server and reports the outcome to a view callback.
 * beginRequest first checks connectivity, then wraps the token and ticket model in RequestData and
 * posts it as JSON in a single "data" form field to scenic_url. The asynchronous callback then
 * makes exactly one OnSuccess or OnFailed call on view.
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
import me.galrivel.abyty.data.model.Price_SceniclModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Clear_Add_ScenicNet extends BaseHttpServiceProxy {
    /**
     * Receives every result of beginRequest; on success it gets the server's message text, not a
     * model.
     */
    IViewBase<String> view;

    public Clear_Add_ScenicNet(IViewBase<String> view)
    {
        this.view=view;
    }

    public void beginRequest(String token, Price_SceniclModel ticketInfo){
        // When offline, OnFailed fires synchronously before beginRequest returns and no request is
        // sent.
        if(!AppContext.getInstance().isNetworkConnected()){
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }else{
            RequestData data=new RequestData(token,ticketInfo);
            RequestParams params=new RequestParams();
            // Gson turns RequestData's fields into the JSON body, so renaming ticketInfo changes
            // the key the server sees.
            params.addBodyParameter("data",gson.toJson(data));
            HttpUtils utils=new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, scenic_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ServiceResponse responseData=null;
                    try
                    {
                        // A body that is not valid JSON throws here; the empty catch leaves
                        // responseData null, so the server_error branch below reports it.
                        responseData=gson.fromJson(responseInfo.result,ServiceResponse.class);
                    }catch(Exception e){}

                    if(responseData!=null)
                    {
                        // Only the exact string "0" counts as success; a null code or any other
                        // code, e.g. "1", sends the server's msg to OnFailed.
                        if("0".equals(responseData.getErrorcode()))
                        {
                            view.OnSuccess(responseData.getMsg());
                        }
                        else{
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

    private class RequestData extends BaseRequestData
    {
        Price_SceniclModel ticketInfo;

        RequestData(String token, Price_SceniclModel ticketInfo)
        {
            // Fixes action CPMT310 for this request, so callers supply only the token and the
            // ticket model.
            super(token,"CPMT310");
            this.ticketInfo=ticketInfo;
        }
    }
}
