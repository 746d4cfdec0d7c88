/*
 * Looks up the list of quoted agents for one selection and gives it to the view. It sends action
 * "CPS202" with the token and selectId as JSON in field "data" to the selection endpoint. The
 * reply is then read as a ResponseData holding quotedUserList.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.QuotedPriceModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 *  代理人选着信息查询
 */
public class GrapOder_GetAgentNet extends BaseHttpServiceProxy {
    IViewBase<List<QuotedPriceModel>> view;

    public GrapOder_GetAgentNet(IViewBase<List<QuotedPriceModel>> view) {
        this.view = view;
    }

    /**
     * The offline check, request building and reply handling follow the same order as the other
     * request classes: network check, JSON body, asynchronous POST, then parse and branch.
     */
    public void beginRequest(String user_token,String selectId){

        // This if/else has no braces: only the OnFailed call belongs to the offline branch.
        if (!AppContext.getInstance().isNetworkConnected())
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        else {

            // The action code is passed in here rather than fixed inside RequestData, and it is
            // always "CPS202" from this method.
            RequestData requestData=new RequestData(user_token,"CPS202",selectId);
            RequestParams requestParams=new RequestParams();
            requestParams.addBodyParameter("data",gson.toJson(requestData));
            new HttpUtils().send(HttpRequest.HttpMethod.POST, cpSelect_url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData response=null;
                    Type type=new TypeToken<ResponseData>(){}.getType();
                    try {
                        // Parse errors are swallowed, so response stays null and the request is
                        // reported as a server error.
                        response=gson.fromJson(responseInfo.result,type);
                    }catch (Exception e){

                    }
                    if (response!=null){
                        // Comparing with "0".equals tolerates a null error code: a missing code
                        // counts as a failure and goes to OnFailed with the server message.
                        if ("0".equals(response.getErrorcode()))
                            view.OnSuccess(response.quotedUserList);
                        else {
                            // The server's own message is shown as is, and it may be null if the
                            // reply has none.
                            view.OnFailed(response.getMsg());
                        }
                    }else
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            });
        }

    }


    class ResponseData extends ServiceResponse{
        /**
         * Bound from the JSON key "quotedUserList"; it is null if the key is absent, and that null
         * still goes to OnSuccess.
         */
        List<QuotedPriceModel> quotedUserList;
    }
    class RequestData extends BaseRequestData{
        String selectId;
        RequestData(String user_token,String act,String selectId){
            super(user_token,act);
            this.selectId=selectId;
        }
    }
}
