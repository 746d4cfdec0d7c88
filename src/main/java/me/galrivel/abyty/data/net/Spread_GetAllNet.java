/*
 * Searches spread items one page at a time through act CPM311 and reports the list, or an error
 * text, to the view. The search takes a keyword and a SpreadInfoModel that travels as a nested
 * object. beginRequest checks connectivity and posts the request as JSON in the "data" body field.
 * The callback parses a ResponseData and makes a single OnSuccess or OnFailed call.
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

//获取所有广播
public class Spread_GetAllNet extends BaseHttpServiceProxy {
    IViewBase<List<SpreadInfoModel>> view;

    public Spread_GetAllNet(IViewBase<List<SpreadInfoModel>> view) {
        this.view = view;

    }

    /**
     * pageNum, keyWord and where are copied into the request unchanged, and none of them is
     * validated here. Offline, the view gets network_not_connect synchronously.
     */
    public void beginRequest(String user_token, int pageNum, String keyWord, SpreadInfoModel where) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(
                    R.string.network_not_connect));
        } else {
            RequsetData requsetData = new RequsetData(user_token, "CPM311", pageNum, keyWord, where);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(requsetData));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, cpMarket_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    view.OnFailed(AppContext.getInstance().getString(
                            R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> response) {
                    ResponseData data = null;
                    try {
                        // If parsing fails, the exception message is logged under tag "message"
                        // and data stays null, so the server_error text is reported.
                        data = gson.fromJson(response.result, ResponseData.class);
                    } catch (Exception e) {
                        Log.d("message", e.getMessage().toString());
                    }

                    if (data != null) {
                        // A null or non-"0" errorcode goes to OnFailed with the server's msg. Only
                        // "0" delivers cpSpreadList.
                        if ("0".equals(data.getErrorcode())) {
                            view.OnSuccess(data.cpSpreadList);
                        } else {
                            view.OnFailed(data.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(
                                R.string.server_error));
                    }
                }
            });
        }
    }

    private class ResponseData extends ServiceResponse {
        List<SpreadInfoModel> cpSpreadList;
    }

    class RequsetData extends BaseRequestData {

        int pageNum;
        String keyWord;
        /**
         * Serialized by Gson as a nested JSON object under the key where.
         */
        SpreadInfoModel where;

        RequsetData(String user_token, String act, int pageNum, String keyWord, SpreadInfoModel where) {
            super(user_token, act);
            this.pageNum = pageNum;
            this.keyWord = keyWord;
            this.where = where;
        }
    }
}
