/*
 * Asks the message-center service (CPG002) how many items are unread since a given time and passes
 * the parsed UnReadCntInfo to a view. The token and lastTime go as JSON in one "data" form field,
 * POSTed to cpMsgCenter_url; the asynchronous callback parses the reply into ResponseData and ends
 * in either OnSuccess or OnFailed.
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

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UnReadCntInfo;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取上次查看后的未读数量 CPG002
 */
public class UnReadCnt_GetNet extends BaseHttpServiceProxy {

    IViewBase<UnReadCntInfo> view;

    public UnReadCnt_GetNet(IViewBase<UnReadCntInfo> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String lastTime) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            // When offline, OnFailed runs synchronously inside beginRequest and no request is
            // sent, unlike every later outcome, which arrives through the callback.
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestData data = new RequestData(user_token, lastTime);

        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, cpMsgCenter_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData responseData = null;
                Type type = new TypeToken<ResponseData>() {
                }.getType();
                try {
                    // The empty catch leaves responseData null on malformed JSON, so the check
                    // below reports server_error instead of an exception escaping the callback.
                    responseData = gson.fromJson(responseInfo.result, type);
                } catch (Exception e) {
                }

                if (responseData == null) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                } else {
                    if ("0".equals(responseData.getErrorcode())) {
                        // The unReadCnt object is passed as parsed; if the reply lacks that key,
                        // OnSuccess receives null.
                        view.OnSuccess(responseData.unReadCnt);
                    } else {
                        view.OnFailed(responseData.getMsg());
                    }
                }
            }
        });
    }

    class RequestData extends BaseRequestData {
        /**
         * Sent exactly as given; nothing here formats or checks the time value.
         */
        String lastTime;

        RequestData(String user_token, String lastTime) {
            super(user_token, "CPG002");
            this.lastTime = lastTime;
        }
    }

    class ResponseData extends ServiceResponse {
        UnReadCntInfo unReadCnt;
    }
}
