/*
 * Requests a page of hotels filtered by keywords and a where model, posting to hotel_url, and
 * hands the hotel list to a view callback. beginRequest builds RequestData, serialises it as the
 * "data" body parameter and sends it asynchronously. The callback decodes BaseResponse and calls
 * OnSuccess with hotelList when the error code is "0", and OnFailed otherwise.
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
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.HotelWhereModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取所有酒店列表，符合搜索条件的
 */
public class Hotel_GetAllHotelListNet extends BaseHttpServiceProxy {

    IViewBase<List<HotelModel>> view;

    public Hotel_GetAllHotelListNet(IViewBase<List<HotelModel>> v) {
        view = v;
    }

    /**
     * The keyWords argument is stored in the request's keyWord field, so the server sees the
     * singular key.
     */
    public void beginRequest(String user_token, int pageNum, String keyWords, HotelWhereModel where) {

        // Without a network connection, the failure is reported immediately and no HTTP call is
        // made.
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestData req = new RequestData(user_token, "CPMH800", pageNum, keyWords, where);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(req));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, hotel_url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                BaseResponse rs = null;
                Type type = new TypeToken<BaseResponse>() {
                }.getType();
                try {
                    // A JsonSyntaxException is only printed, and the resulting null rs produces
                    // the generic server error message.
                    rs = gson.fromJson(arg0.result, type);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (rs != null) {
                    if ("0".equals(rs.getErrorcode())) {
                        view.OnSuccess(rs.hotelList);
                    } else {
                        // A code other than "0" passes the server's own message to the view.
                        view.OnFailed(rs.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }

    class BaseResponse extends ServiceResponse {

        List<HotelModel> hotelList;
    }

    /**
     * Gson writes pageNum, keyWord and where by name beside the fields of BaseRequestData.
     */
    class RequestData extends BaseRequestData {

        int pageNum;

        String keyWord;

        HotelWhereModel where;

        RequestData(String userToken, String act, int pageNum, String keyWord, HotelWhereModel where) {
            super(userToken, act);
            this.pageNum = pageNum;
            this.keyWord = keyWord;
            this.where = where;
        }
    }
}
