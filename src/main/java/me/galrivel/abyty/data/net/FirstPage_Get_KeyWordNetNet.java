/*
 * Fetches a list of KeyWordModel entries for a token and search type and hands the outcome to the
 * IViewBase given at construction. beginRequest first checks connectivity. It then wraps the
 * token, the fixed act code "CPI008" and the search type in a RequestData, posts it as JSON in the
 * "data" body field to cpIndex_url, and parses the reply into the nested ResponseData. Each path
 * ends in a single OnSuccess or OnFailed call on the view.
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
import me.galrivel.abyty.data.model.KeyWordModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 查询猜你想搜索的接口
 */

public class FirstPage_Get_KeyWordNetNet extends BaseHttpServiceProxy {
    IViewBase<List<KeyWordModel>> view;

    public FirstPage_Get_KeyWordNetNet(IViewBase<List<KeyWordModel>> view) {
        this.view = view;
    }

    /**
     * 开始查询
     *
     * @param user_token
     */
    public void beginRequest(String user_token, String searchType) {
        // When offline, the failure is reported at once, inside this call, and no request is built
        // or sent.
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData data = new RequestData(user_token, "CPI008", searchType);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));
            // send returns before the reply arrives, so beginRequest itself produces nothing; the
            // result reaches the view only through this callback.
            new HttpUtils().send(HttpRequest.HttpMethod.POST, cpIndex_url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData response = null;
                    Type type = new TypeToken<ResponseData>() {
                    }.getType();
                    // A body that is not valid JSON makes fromJson throw, and the empty catch
                    // leaves response null. That case then falls to the server_error branch below
                    // instead of crashing the callback.
                    try {
                        response = gson.fromJson(responseInfo.result, type);
                    } catch (Exception e) {

                    }
                    if (response != null) {
                        // Only the exact string "0" counts as success. A null errorcode or a value
                        // such as "1" goes to OnFailed with the server's own msg.
                        if ("0".equals(response.getErrorcode())) {
                            // If the reply has no seachTypeList key, Gson leaves the field null
                            // and the view receives null rather than an empty list.
                            view.OnSuccess(response.seachTypeList);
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

    class RequestData extends BaseRequestData {
        String searchType;

        RequestData(String user_token, String act, String searchType) {
            super(user_token, act);
            this.searchType = searchType;
        }
    }

    class ResponseData extends ServiceResponse {
        /**
         * Gson fills this field from the reply; with default naming the key must match this exact
         * spelling.
         */
        List<KeyWordModel> seachTypeList;
    }
}
