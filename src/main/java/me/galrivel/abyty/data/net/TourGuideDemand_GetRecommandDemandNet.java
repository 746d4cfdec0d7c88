/*
 * Asks demand_publish for a list of demand records with code "PB999" and the user token, then
 * gives the list to the view. The request is a bare BaseRequestData serialized into the "data"
 * body field and sent by POST. The reply is parsed with a TypeToken into ResponseData, and its
 * errorcode decides whether pbList goes to OnSuccess or msg goes to OnFailed. An unreadable reply
 * gives server_error, and a failed request gives server_dont_access.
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
import me.galrivel.abyty.data.model.TourGuideDemandModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class TourGuideDemand_GetRecommandDemandNet extends BaseHttpServiceProxy {
    IViewBase<List<TourGuideDemandModel>> view;

    public TourGuideDemand_GetRecommandDemandNet(IViewBase<List<TourGuideDemandModel>> view) {
        this.view = view;
    }

    public void beginRequest(String user_token) {
        BaseRequestData mRequestData = new BaseRequestData(user_token, "PB999");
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
                ResponseData mResponseData = null;
                // The TypeToken supplies the ResponseData type to gson. Parse failures below are
                // caught, so only a null result, not an exception, signals an unreadable reply.
                Type mType = new TypeToken<ResponseData>() {
                }.getType();
                try {
                    mResponseData = gson.fromJson(responseInfo.result, mType);
                } catch (Exception ex) {
                    mResponseData = null;
                }

                if (mResponseData != null) {
                    if ("0".equals(mResponseData.getErrorcode())) {
                        // The deserialized list is passed on as is, so an empty list, or null if
                        // pbList is absent, reaches OnSuccess when errorcode is "0".
                        view.OnSuccess(mResponseData.pbList);
                    } else {
                        view.OnFailed(mResponseData.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }
    private class ResponseData extends ServiceResponse {
        List<TourGuideDemandModel> pbList;
    }
}
