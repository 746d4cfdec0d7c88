/*
 * Requests the hot destination city list, gives it to the view, and saves it to the local
 * first-page cache under the line-destination key. It posts the token with action "CPI100" as JSON
 * in the field "data" to the index endpoint, then parses the reply into ResponseData. Offline,
 * transport failure, unparsable reply and non-zero error code each end in OnFailed with their own
 * message.
 */
package me.galrivel.abyty.data.net;

import android.content.Context;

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
import me.galrivel.abyty.data.cache.FirstPage_GroupListDataCache;
import me.galrivel.abyty.data.model.SysCityModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 热门目的地数据请求
 */

public class HotDestination_GetNetNet extends BaseHttpServiceProxy {
    IViewBase<List<SysCityModel>> view;
    Context context;
    /**
     * Declared without a type argument, so saveData accepts the city list without any generic
     * check.
     */
    FirstPage_GroupListDataCache dataCache;

    public HotDestination_GetNetNet(IViewBase<List<SysCityModel>> view,Context context) {
        this.view = view;
        this.context=context;
        // The cache is built once from the given context and reused for every request on this
        // instance.
        dataCache=new FirstPage_GroupListDataCache<>(context);

    }

    public void beginRequest(String user_token) {
        // No network: the view fails at once and no request or cache write takes place.
        if (!AppContext.getInstance().isNetworkConnected()){
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }else {
            // Only the token and action are sent; there are no filter fields.
            BaseRequestData requestData=new BaseRequestData(user_token,"CPI100");

            RequestParams requestParams=new RequestParams();
            requestParams.addBodyParameter("data",gson.toJson(requestData));

            new HttpUtils().send(HttpRequest.HttpMethod.POST, cpIndex_url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData response = null;
                    Type type = new TypeToken<ResponseData>() {
                    }.getType();
                    try {
                        // Exceptions from bad JSON are swallowed, leaving response null, which the
                        // next check turns into a server error.
                        response = gson.fromJson(responseInfo.result, type);
                    } catch (Exception e) {

                    }
                    if (response != null) {

                        // Comparing with "0".equals means a missing error code is handled as a
                        // failure instead of throwing.
                        if ("0".equals(response.getErrorcode())) {
                            view.OnSuccess(response.hotCityList);
                            // The cache is written after the view has the data, and only on
                            // success. A failed request leaves the previous cached list in place.
                            dataCache.saveData(FirstPage_GroupListDataCache.MAINPAGE_LINE_DESTINATION,response.hotCityList);

                        } else {
                            view.OnFailed(response.getMsg());
                        }

                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Any transport error is shown as the fixed "server not reachable" text.
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }
            });
        }

    }
    class ResponseData extends ServiceResponse{
        /**
         * Must match the reply key "hotCityList"; if the key is absent, null is delivered to the
         * view and also saved to the cache.
         */
        List<SysCityModel> hotCityList;
    }
}
