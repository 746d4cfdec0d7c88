/*
 * Asks the server for one city's hotel filter conditions and passes them to a view callback.
 * beginRequest checks connectivity, wraps the token, action code and city id in a RequestData, and
 * posts it asynchronously. The callback parses the body into BaseResponse and then calls either
 * OnSuccess or OnFailed on the stored view.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.HotelFilterParamsInfo;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取城市下的酒店筛选条件
 */
public class Hotel_FilterParamsNet extends BaseHttpServiceProxy {

    /**
     * Receives every outcome. It is set once in the constructor and used later from the
     * asynchronous callback, so it must stay usable until the request finishes.
     */
    IViewBase<HotelFilterParamsInfo> view;

    public Hotel_FilterParamsNet(IViewBase<HotelFilterParamsInfo> v) {
        view = v;
    }

    public void beginRequest(String user_token, String cityId) {

        // When offline, no request is sent and the failure is reported before beginRequest
        // returns.
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestData req = new RequestData(user_token, "CH004", cityId);
        BaseRequestParams params = new BaseRequestParams();
        params.addData(req);
        HttpUtils http = new HttpUtils();
        // This request posts to NCHotel_url with "/CH004.action" appended and sends its data
        // through BaseRequestParams.addData. The other requests here use a "data" body parameter
        // instead.
        http.send(HttpRequest.HttpMethod.POST, NCHotel_url + "/CH004.action", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                BaseResponse rs = null;
                Type type = new TypeToken<BaseResponse>() {
                }.getType();
                // A malformed body leaves rs null, which falls through to the generic server error
                // below.
                try {
                    rs = gson.fromJson(arg0.result, type);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (rs != null) {
                    // Only error code "0" counts as success. Comparing against the literal sends a
                    // missing code to the failure branch with the server's message.
                    if ("0".equals(rs.getErrorcode())) {
                        view.OnSuccess(rs.filterCondition);
                    } else {
                        view.OnFailed(rs.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }

    class BaseResponse extends ServiceResponse {

        /**
         * Gson fills this field reflectively, so its name is part of the response format.
         */
        HotelFilterParamsInfo filterCondition;
    }

    class RequestData extends BaseRequestData {
        /**
         * Gson writes this field by name alongside those of BaseRequestData, so renaming it
         * changes what the server receives.
         */
        String cityId;
        RequestData(String userToken, String act, String cityId) {
            super(userToken, act);
            this.cityId = cityId;
        }
    }
}
