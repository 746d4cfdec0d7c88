/*
 * Requests one page of the user's own published spread items, narrowed by spread type, with act
 * CPM319, and passes the list or an error text to the view. beginRequest checks connectivity and
 * serializes a RequsetData into the "data" body field. It then posts to cpMarket_url. The callback
 * decodes a ResponseData and reports through exactly one of OnSuccess or OnFailed.
 */
package me.galrivel.abyty.data.net;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SpreadInfoModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Spread_GetMyPubNet extends BaseHttpServiceProxy {
    IViewBase<List<SpreadInfoModel>> view;

    public Spread_GetMyPubNet(IViewBase<List<SpreadInfoModel>> view) {
        this.view = view;

    }

    /**
     * spreadType is sent as a plain string and, unlike in the detail request, is not mapped to a
     * different act code. When offline, OnFailed is called immediately and no request is made.
     */
    public void beginRequest(String user_token, int pageNum, String spreadType) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(
                    R.string.network_not_connect));
        } else {
            RequsetData requsetData = new RequsetData(user_token, "CPM319", pageNum, spreadType);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(requsetData));
            HttpUtils httpUtils = new HttpUtils();


            httpUtils.send(HttpRequest.HttpMethod.POST, cpMarket_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    view.OnFailed(AppContext.getInstance()
                            .getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    ResponseData data = null;
                    try {
                        // On a parse failure, the exception message is logged under tag "message"
                        // and data remains null.
                        data = gson.fromJson(response.result, ResponseData.class);
                    } catch (Exception e) {
                        Log.d("message", e.getMessage().toString());
                    }

                    if (data != null) {
                        // "0".equals keeps a missing errorcode from throwing, and anything other
                        // than "0" shows the server's msg through OnFailed.
                        if ("0".equals(data.getErrorcode())) {
                            view.OnSuccess(data.cpSpreadList);
                        } else {
                            view.OnFailed(data.getMsg());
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
         * Gson fills this from the JSON key cpSpreadList, and it is null when that key is absent.
         */
        List<SpreadInfoModel> cpSpreadList;
    }

    class RequsetData extends BaseRequestData {

        int pageNum;
        String spreadType;

        RequsetData(String user_token, String act, int pageNum, String spreadType) {
            super(user_token, act);
            this.pageNum = pageNum;
            this.spreadType = spreadType;
        }
    }
}
