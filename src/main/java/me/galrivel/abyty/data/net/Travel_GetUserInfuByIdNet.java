/*
 * Loads one user record from travel_url with code "11008" and delivers it to the view as a
 * TravelModel. beginRequest returns early with network_not_connect when offline; otherwise it
 * posts the token, code and user id as JSON in the "data" field. On errorcode "0" the callback
 * converts the userinfo TravelEntity through UserModelMapper before calling OnSuccess. Other codes
 * pass the server msg, an unreadable reply gives server_error, and a failed request gives
 * server_dont_access.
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
import me.galrivel.abyty.data.model.TravelModel;
import me.galrivel.abyty.data.model.entity.TravelEntity;
import me.galrivel.abyty.viewutils.IViewBase;

public class Travel_GetUserInfuByIdNet extends BaseHttpServiceProxy
{
    IViewBase<TravelModel> view;

    public Travel_GetUserInfuByIdNet(IViewBase<TravelModel> view)
    {
        this.view=view;
    }

    public void beginRequest(String user_token,String userId)
    {
        // When offline, the view gets network_not_connect immediately, and the method returns
        // without creating the request or the HttpUtils instance.
        if (!AppContext.getInstance().isNetworkConnected()){
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }
        RequestData mRequestData = new RequestData(user_token,userId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(mRequestData));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, travel_url,params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                Type mType = new TypeToken<ResponseData>(){}.getType();
                ResponseData mResponseData=null;
                try{
                    mResponseData=gson.fromJson(responseInfo.result, mType);
                }catch(Exception ex){
                    mResponseData=null;
                }
                if(mResponseData!=null)
                {
                    if(mResponseData.getErrorcode().equals("0")){
                        // The entity is converted here, so on success the view gets a TravelModel
                        // built by UserModelMapper rather than the raw TravelEntity.
                        view.OnSuccess(mResponseData.userinfo.UserModelMapper());
                    }
                    else {
                        view.OnFailed(mResponseData.getMsg());
                    }
                }
                else{
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
            @Override
            public void onFailure(HttpException error, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }
        });
    }

    class RequestData extends BaseRequestData{
        String aac001;
        RequestData(String user_token,String userId) {
            super(user_token,"11008");
            // The userId argument is stored in the field aac001, which is what the request body
            // carries for the user id.
            aac001 = userId;
        }
    }
    class ResponseData extends ServiceResponse{
        TravelEntity userinfo;
    }

}
