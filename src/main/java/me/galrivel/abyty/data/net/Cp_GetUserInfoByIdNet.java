/*
 * Fetches one CP profile by id under action CPU103 and delivers it as a UserRegisterModel.
 * beginRequest checks connectivity and posts the token and cpId as JSON in the "data" field to
 * user_url. The asynchronous callback then calls exactly one of the view's OnSuccess or OnFailed.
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

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 根据ID获取CP信息
 */
public class Cp_GetUserInfoByIdNet extends BaseHttpServiceProxy {

    /**
     * Receives the decoded cpBasic on success, or a message string on any failure.
     */
    IViewBase<UserRegisterModel> view;

    public Cp_GetUserInfoByIdNet(IViewBase<UserRegisterModel> view)
    {
        this.view=view;
    }

    /**
     *
     * @param token user token
     * @param cpId cp id
     */
    public void beginRequest(String token, String cpId)
    {
        // When offline, the failure is reported at once and no request data is built.
        if(!AppContext.getInstance().isNetworkConnected())
        {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }
        else
        {
            RequestData data=new RequestData(token,cpId);
            RequestParams params=new RequestParams();
            params.addBodyParameter("data",super.gson.toJson(data));
            HttpUtils utils=new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, super.user_url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // TypeToken gives the Type of ResponseData, so Gson fills both the status
                    // fields and cpBasic.
                    Type type=new TypeToken<ResponseData>(){}.getType();
                    ResponseData responseData=null;
                    try
                    {
                        // Parse errors are dropped silently; a null responseData then routes to
                        // server_error below.
                        responseData=gson.fromJson(responseInfo.result,type);
                    }catch(Exception e){}

                    if(responseData!=null) {
                        // A null code fails the equals test, so it goes to OnFailed with the
                        // server's msg just like any non-"0" code.
                        if ("0".equals(responseData.getErrorcode()))
                        {
                            // cpBasic is null if a success reply lacks that key, and the view
                            // receives the null.
                            view.OnSuccess(responseData.cpBasic);
                        } else {
                            view.OnFailed(responseData.getMsg());
                        }
                    }
                    else
                    {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }

                // Transport failures always show the fixed server_dont_access text; the exception
                // and message passed in are not used.
                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }
            });

        }
    }

    class RequestData extends BaseRequestData
    {
        /**
         * Serialised under the JSON key cpId.
         */
        String cpId;

        RequestData(String token,String cpId)
        {
            super(token, "CPU103");
            this.cpId=cpId;
        }
    }

    class ResponseData extends ServiceResponse{
        UserRegisterModel cpBasic;
    }
}
