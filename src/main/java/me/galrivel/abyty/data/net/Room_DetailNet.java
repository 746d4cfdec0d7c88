/*
 * Requests the price details of one hotel room type and hands the resulting RoomModel to an
 * IViewBase. beginRequest posts the token, the act code and the pId and rId identifiers as JSON to
 * hotel_url. The callback parses the reply into BaseResponse and then calls exactly one of
 * OnSuccess or OnFailed.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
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
import me.galrivel.abyty.data.model.RoomModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * TODO 获取酒店房型的房价信息支持类
 */
public class Room_DetailNet extends BaseHttpServiceProxy {
    /**
     * Receives the RoomModel on success, or a message on failure.
     */
    IViewBase<RoomModel> view;

    public Room_DetailNet(IViewBase<RoomModel> view) {
        this.view = view;
    }

    /**
     * The argument order is pId then rId, the reverse of the field order in RequestData, so
     * callers must not swap them.
     */
    public void beginRequest(String user_token, String pId, String rId) {
        //无网络
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData data = new RequestData(user_token, "CPMH104", pId, rId);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));

            HttpUtils httpUtils = new HttpUtils();
            // Posts to hotel_url, not the index URL used by the recommendation requests.
            httpUtils.send(HttpRequest.HttpMethod.POST, hotel_url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponse response = null;

                    Type jsonType = new TypeToken<BaseResponse>() {
                    }.getType();
                    String result = responseInfo.result;
                    // Only JsonSyntaxException is caught, and its stack trace is printed. A body
                    // that is not valid JSON therefore leaves response null and is reported as
                    // server_error.
                    try {
                        response = gson.fromJson(result, jsonType);

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }

                    if (response != null) {
                        if ("0".equals(response.getErrorcode())) {
                            // priceDetail is null when the reply lacks that key, and that null is
                            // what OnSuccess receives.
                            view.OnSuccess(response.priceDetail);
                        } else {
                            view.OnFailed(response.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }
            });
        }
    }

    class BaseResponse extends ServiceResponse {
        /**
         * The field name must equal the JSON key the server uses for the room details.
         */
        RoomModel priceDetail;
    }

    class RequestData extends BaseRequestData {
        String rId;
        String pId;

        /**
         * The caller supplies the act code here, unlike the tag request where it is fixed inside
         * the class.
         */
        RequestData(String user_token, String act, String pId, String rId) {
            super(user_token, act);
            this.rId = rId;
            this.pId = pId;
        }
    }
}
