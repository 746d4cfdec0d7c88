/*
 * Fetches a list of FilterPriceModel entries with service code CPD201 from cpDict_url and passes
 * the outcome to the IViewBase given at construction. beginRequest checks connectivity first and,
 * if online, posts a BaseRequestData holding only the token and the service code, serialized as
 * JSON into the single data body field. The asynchronous callback turns each finished request into
 * one OnFailed or OnSuccess call, covering transport failure, an unparseable body, a nonzero error
 * code and success.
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
import me.galrivel.abyty.data.model.FilterPriceModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class ScenicPrice_ValueGetNet extends BaseHttpServiceProxy

{
    /**
     * Receives every result; one proxy instance reports all of its requests to this same view.
     */
    IViewBase<List<FilterPriceModel>> view;

    public ScenicPrice_ValueGetNet(IViewBase<List<FilterPriceModel>> view) {
        this.view = view;
    }

    public void beginRequest(String user_token) {
        //1.网络检测
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            // This call has no parameters beyond the token and service code, so the base request
            // type is sent as is.
            BaseRequestData requestData = new BaseRequestData(user_token, "CPD201");
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(requestData));

            HttpUtils http = new HttpUtils();
            http.send(HttpRequest.HttpMethod.POST, cpDict_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    //handle data
                    ResponseData rd = null;
                    try {
                        rd = gson.fromJson(responseInfo.result, ResponseData.class);
                    } catch (Exception e) {
                    }
                    if (rd != null) {
                        // The string comparison is null-safe: a missing errorcode counts as
                        // failure. For example, "-103" sends the server's msg to OnFailed.
                        if ("0".equals(rd.getErrorcode())) {
                            view.OnSuccess(rd.priceList);
                        } else {
                            view.OnFailed(rd.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }
            });
        }
    }

    private class ResponseData extends ServiceResponse {
        /**
         * Gson fills this from the reply; if the reply omits the list it stays null, and OnSuccess
         * then receives null.
         */
        List<FilterPriceModel> priceList;
    }
}
