/*
 * Fetches the system-defined list of tag strings for a given cpBtype and tagType, and passes it to
 * an IViewBase. beginRequest checks the network, then posts the token and both filters as JSON to
 * user_url. The callback parses the reply into ResponseData and calls exactly one of OnSuccess or
 * OnFailed.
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
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * TODO 系统预定义的CP标签
 *
 * @CPU900 *
 */
public class SYS_GetSysytemDefineCpTagNet extends BaseHttpServiceProxy {
    /**
     * Receives the tag list on success, or a display message on failure.
     */
    IViewBase<List<String>> view;

    public SYS_GetSysytemDefineCpTagNet(IViewBase<List<String>> view) {
        this.view = view;
    }

    /**
     * Neither filter is checked here; null values go into the JSON as they are.
     */
    public void beginRequest(String user_token, String cpBtype, String tagType) {
        //无网络
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            // The act code is not a parameter; RequestData fixes it.
            RequestData data = new RequestData(user_token, cpBtype, tagType);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));

            HttpUtils httpUtils = new HttpUtils();
            // Posts to user_url, not to the index or hotel endpoints.
            httpUtils.send(HttpRequest.HttpMethod.POST, user_url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData response = null;
                    java.lang.reflect.Type jsonType = new TypeToken<ResponseData>() {
                    }.getType();

                    try {
                        // Any parse exception is discarded, leaving response null so the
                        // server_error branch runs.
                        response = gson.fromJson(responseInfo.result, jsonType);

                    } catch (Exception ex) {
                    }

                    if (response != null) {
                        if ("0".equals(response.getErrorcode())) {
                            // tagList is null if the reply has no such key, and the view then
                            // receives null.
                            view.OnSuccess(response.tagList);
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


    private class ResponseData extends ServiceResponse {
        /**
         * The field name must equal the server's JSON key for the tag array.
         */
        List<String> tagList;
    }

    private class RequestData extends BaseRequestData {
        String cpBtype;
        String tagType;

        /**
         * The constructor is private, but the enclosing class can still call it, since Java grants
         * an outer class access to its nested classes' private members.
         */
        private RequestData(String user_token, String cpBtype, String tagType) {
            super(user_token, "CPU900");
            this.cpBtype = cpBtype;
            this.tagType = tagType;
        }
    }
}
