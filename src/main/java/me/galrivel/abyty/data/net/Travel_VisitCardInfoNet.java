/*
 * Requests the userCard record of one user from travel_url with code "19003" and passes it to the
 * view. beginRequest returns early with network_not_connect when offline; otherwise it posts the
 * token, code and user id as JSON in the "data" body field. The callback parses the reply into
 * ResponseData. It sends userCard to OnSuccess on errorcode "0" and the server msg to OnFailed on
 * other codes. An unreadable reply gives server_error, and a failed request gives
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
import me.galrivel.abyty.data.model.Visiting_GeneralModel;
import me.galrivel.abyty.data.model.Visiting_TourGuideModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Travel_VisitCardInfoNet extends BaseHttpServiceProxy
{
    IViewBase<Visiting_GeneralModel> view;

    public Travel_VisitCardInfoNet(IViewBase<Visiting_GeneralModel> view)
    {
        this.view = view;
    }

    public void beginRequest(String user_token,String userId)
    {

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
                ResponseData mResponseData=null;
                Type mType = new TypeToken<ResponseData>(){}.getType();
                try{
                    // Parse errors are swallowed into null, so malformed JSON is reported as
                    // server_error rather than thrown inside the HTTP callback.
                    mResponseData=gson.fromJson(responseInfo.result, mType);
                }catch(Exception ex){
                    mResponseData=null;
                }
                if(mResponseData!=null)
                {
                    if(mResponseData.getErrorcode().equals("0")){
                        view.OnSuccess(mResponseData.userCard);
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
                // This is the same server_dont_access text, here fetched through getResources().
                // The HttpException and msg are not passed on to the view.
                view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
            }
        });
    }

    private class ResponseData extends ServiceResponse{
        /**
         * Read from the reply as a Visiting_TourGuideModel, which is the object the view receives
         * on success.
         */
        Visiting_TourGuideModel userCard;
    }

    private class RequestData extends BaseRequestData{
        String aac001;
        RequestData(String user_token,String userId) {
            super(user_token,"19003");
            // The user id travels in field aac001, the same field name the "11008" request uses
            // for its user id.
            this.aac001 = userId;
        }
    }
}
