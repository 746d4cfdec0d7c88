/*
 * Loads one user's profile from the user service and passes it as a UserModel to an
 * IViewBase<UserModel>. beginRequest checks connectivity first. It then posts RequestData, holding
 * the token, a fixed action code and the target userId, as JSON in the "data" form field to
 * user_url. The asynchronous reply is parsed into ResponseData. Its cpUserInfo object goes to
 * OnSuccess when the error code is "0"; otherwise the server's message or a local error text goes
 * to OnFailed.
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
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class GetPersonalUserInfoByIdNet extends BaseHttpServiceProxy{
    IViewBase<UserModel> view;
    public GetPersonalUserInfoByIdNet(IViewBase<UserModel> view){
        // The explicit super() changes nothing over Java's implicit call, and the only setup is
        // storing the view.
        super();
        this.view=view;
    }
    public void beginRequest(String user_token, String userId){
        if(!AppContext.getInstance().isNetworkConnected()){
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }else{
            RequestData data=new RequestData(user_token,userId);
            RequestParams param = new RequestParams();
            // The whole request object is sent as one JSON string under the "data" key, not as
            // separate form fields.
            param.addBodyParameter("data", gson.toJson(data));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, user_url, param, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Type type=new TypeToken<ResponseData>(){}.getType();
                    ResponseData response=null;
                    try{
                        // Every parse exception is swallowed, so a non-JSON body, such as an HTML
                        // error page, becomes a null response and then server_error.
                        response = gson.fromJson(responseInfo.result,type);
                    }catch (Exception e){
                    }
                    if (response != null) {
                        if ("0".equals(response.getErrorcode())) {
                            // A "0" code with no cpUserInfo key delivers null to OnSuccess, so the
                            // view must allow a null user.
                            view.OnSuccess(response.cpUserInfo);
                        } else {
                            view.OnFailed(response.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }
            });
        }
    }

    class RequestData extends BaseRequestData {
        String  userId;
        RequestData(String user_token,String userId){
            // The action code is fixed, so only the token and userId vary between calls.
            super(user_token,"CPU106");
            this.userId=userId;
        }
    }
    class ResponseData extends ServiceResponse{
        UserModel cpUserInfo;
    }
}
