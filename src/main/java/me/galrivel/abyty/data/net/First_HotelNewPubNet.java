/*
 * Requests a list of HotelModel items for a token and passes it to the view supplied at
 * construction. beginRequest posts a BaseRequestData with act "CPCH401" as JSON in the "data" body
 * field to hotel_url. The reply is parsed into the private ResponseData, and hotelList goes to
 * OnSuccess when errorcode is "0". No connectivity check precedes the send, so every result
 * reaches the view through the callback.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 最新上架酒店
 */

public class First_HotelNewPubNet extends BaseHttpServiceProxy {
    IViewBase<List<HotelModel>> view;

    public First_HotelNewPubNet(IViewBase<List<HotelModel>> view) {
        this.view = view;
    }

    public void beginRequest(String user_token) {
        BaseRequestData data = new BaseRequestData(user_token, "CPCH401");
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        // send returns at once; the outcome arrives later in one of the two callback methods.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, hotel_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData data = null;
                try {
                    // Invalid JSON throws here, and the exception is swallowed. That leaves data
                    // null, which the else branch turns into server_error.
                    data = gson.fromJson(responseInfo.result, ResponseData.class);
                } catch (Exception e) {
                    e.getMessage();
                }
                if (data != null) {
                    // Only the exact string "0" is success. A null or other errorcode passes the
                    // server's msg to OnFailed.
                    if ("0".equals(data.getErrorcode())) {
                        view.OnSuccess(data.hotelList);
                    } else {
                        view.OnFailed(data.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }

    private class ResponseData extends ServiceResponse {
        /**
         * This field stays null when the reply lacks a hotelList key, so the view may receive null
         * on success.
         */
        List<HotelModel> hotelList;
    }
}
