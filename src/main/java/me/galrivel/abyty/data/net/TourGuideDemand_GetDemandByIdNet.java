/*
 * Fetches one demand record by id from demand_publish with code "PB002" and delivers it to the
 * view as a TourGuideDemandModel. beginRequest serializes the token, code and id into the "data"
 * body field and posts them. The callback maps a transport failure to server_dont_access, an
 * unparseable reply to server_error, a non-zero errorcode to the server's msg, and errorcode "0"
 * to OnSuccess with the pbBasic object.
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
import me.galrivel.abyty.data.model.TourGuideDemandModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class TourGuideDemand_GetDemandByIdNet extends BaseHttpServiceProxy {
    IViewBase<TourGuideDemandModel> view;

    public TourGuideDemand_GetDemandByIdNet(IViewBase<TourGuideDemandModel> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String id) {
        RequestData mRequestData = new RequestData(user_token, id);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(mRequestData));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, demand_publish, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                ResponseData mResponseData=null;
                Type mType = new TypeToken<ResponseData>() {
                }.getType();
                try{
                     // A parse exception is caught and leaves mResponseData null, so malformed
                     // JSON ends in the server_error branch instead of propagating out of the
                     // callback.
                     mResponseData = gson.fromJson(responseInfo.result, mType);
                }catch(Exception ex){
                    mResponseData=null;
                }

                if (mResponseData != null) {
                    if ("0".equals(mResponseData.getErrorcode())) {
                        // pbBasic is handed over as deserialized, so if the reply omits it, the
                        // view receives null on this success path.
                        view.OnSuccess(mResponseData.pbBasic);
                    } else {
                        view.OnFailed(mResponseData.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }

    private class RequestData extends BaseRequestData {
        String pbId;

        RequestData(String user_token, String pbId) {
            super(user_token, "PB002");
            this.pbId = pbId;
        }
    }

    private class ResponseData extends ServiceResponse {
        /**
         * Holds the single record read from a successful reply.
         */
        TourGuideDemandModel pbBasic;
    }
}
