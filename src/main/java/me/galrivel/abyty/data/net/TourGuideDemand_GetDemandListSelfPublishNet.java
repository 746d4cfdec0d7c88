/*
 * Retrieves a list of demand records from demand_publish using only the user token and the code
 * "PB004", then passes the list to the view. No request subclass is needed because nothing beyond
 * the token and code is sent. beginRequest posts the serialized object in the "data" field. The
 * callback reports pbList on errorcode "0", the server msg on other codes, server_error when
 * parsing fails and server_dont_access on transport failure.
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

public class TourGuideDemand_GetDemandListSelfPublishNet extends BaseHttpServiceProxy {
    IViewBase<List<TourGuideDemandModel>> view;

    public TourGuideDemand_GetDemandListSelfPublishNet(IViewBase<List<TourGuideDemandModel>> view) {
        this.view = view;
    }

    public void beginRequest(String user_token) {
        // A plain BaseRequestData is enough here, since the request carries nothing but the token
        // and the fixed code.
        BaseRequestData mRequestData = new BaseRequestData(user_token, "PB004");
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
                Type mType = new TypeToken<ResponseData>() {
                }.getType();
                try {
                    // Exceptions from gson are caught and turned into null, so bad JSON reaches
                    // the view as server_error rather than as a thrown error.
                    mResponseData = gson.fromJson(responseInfo.result, mType);
                } catch (Exception ex) {
                    mResponseData = null;
                }

                if (mResponseData != null) {
                    if ("0".equals(mResponseData.getErrorcode())) {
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
