/*
 * Searches hotels by keyword, filter model, sort order and page number, posting to cpGoods_url and
 * returning the matching hotel list to a view callback. beginRequest packs its arguments into
 * RequestData, which the inherited gson turns into the "data" body parameter. The asynchronous
 * callback parses the reply into BaseResponse and picks OnSuccess or OnFailed.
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
 * 获取符合条件的酒店列表
 */
public class Hotel_GetAllByWhereNet extends BaseHttpServiceProxy {

    /**
     * Shared by the request path and the callback, and it is the only channel for results.
     */
    IViewBase<List<HotelModel>> view;

    public Hotel_GetAllByWhereNet(IViewBase<List<HotelModel>> v) {
        view = v;
    }

    /**
     * pageNum, keyWord, where and orderBy are passed to the server unchecked.
     */
    public void beginRequest(String user_token, int pageNum, String keyWord, HotelWhereModel where, String orderBy) {

        // When offline, the view is told at once and no request starts.
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestData req = new RequestData(user_token, "CPG101", pageNum, keyWord, where, orderBy);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(req));
        HttpUtils http = new HttpUtils();
        // Unlike most requests here, this one goes to cpGoods_url instead of hotel_url.
        http.send(HttpRequest.HttpMethod.POST, cpGoods_url, params, new RequestCallBack<String>() {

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
                    // A JsonSyntaxException is printed and leaves rs null, so the view then gets
                    // the generic server error.
                    rs = gson.fromJson(arg0.result, type);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (rs != null) {
                    // Only error code "0" is success. Any other or missing code forwards the
                    // server's message.
                    if ("0".equals(rs.getErrorcode())) {
                        view.OnSuccess(rs.hotelList);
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

        List<HotelModel> hotelList;
    }

    /**
     * Its field names become JSON keys of the request, so renaming one changes what the server
     * receives.
     */
    class RequestData extends BaseRequestData {
        int pageNum;
        String keyWord;
        HotelWhereModel where;
        String orderBy;
        RequestData(String userToken, String act, int pageNum, String keyWord, HotelWhereModel where, String orderBy) {
            super(userToken, act);
            this.pageNum = pageNum;
            this.keyWord = keyWord;
            this.where = where;
            this.orderBy = orderBy;
        }
    }
}
