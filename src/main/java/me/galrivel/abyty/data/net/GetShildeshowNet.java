/*
 * Requests the slideshow images for a channel and city, then passes the parsed image list to the
 * view. The request is serialized by Gson into the form field "data" and posted asynchronously to
 * the system dictionary endpoint. Transport failures, unparsable or empty replies, and non-zero
 * error codes each become an OnFailed call with a different message.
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
import me.galrivel.abyty.data.model.SlideshowModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class GetShildeshowNet extends BaseHttpServiceProxy {

    IViewBase<List<SlideshowModel>> view;

    public GetShildeshowNet(IViewBase<List<SlideshowModel>> view) {
        this.view = view;
    }

    /**
     * The arguments are copied into RequestData in a different order from this signature: channel,
     * city, then token.
     */
    public void beginRequest(String chanel, String city, String user_token) {
        // Offline check: the view fails immediately, and no HTTP call is made.
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData requestData = new RequestData(chanel, city, user_token);

            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("data", gson.toJson(requestData));
            // The callback runs after the asynchronous POST completes, so beginRequest returns
            // before any result is delivered.
            new HttpUtils().send(HttpRequest.HttpMethod.POST, sysdict_url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Type type = new TypeToken<ResponseData>() {
                    }.getType();
                    try {
                        // A parse error is caught below and reported as a server error, the same
                        // as a null result.
                        ResponseData responseData = gson.fromJson(responseInfo.result, type);
                        if (responseData != null) {
                            // A missing error code makes equals throw, and that case also falls
                            // into the catch as a server error.
                            if (responseData.getErrorcode().equals("0")) {
                                // The list goes straight to the view. Unlike the banner request,
                                // nothing here is cached.
                                view.OnSuccess(responseData.imglist);
                            } else {
                                view.OnFailed(responseData.getMsg());
                            }
                        } else {
                            view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_error));
                        }

                    } catch (Exception error) {
                        view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_error));
                    }
                }

            });
        }

    }


    private class ResponseData extends ServiceResponse {

        /**
         * Filled from the JSON key "imglist"; the field name must match that key exactly.
         */
        List<SlideshowModel> imglist;
    }

    /**
     * Does not extend BaseRequestData. It declares the token and action fields itself, so the JSON
     * keys come from the field names below.
     */
    private class RequestData {
        public String chanel;//频道类型
        public String city;//城市
        public String act;//获取频道轮播图
        String user_token;

        RequestData(String chanel, String city, String user_token) {
            this.chanel = chanel;
            this.city = city;
            // The action is fixed at "A0001" for every request built here.
            act = "A0001";
            this.user_token = user_token;
        }
    }

}
