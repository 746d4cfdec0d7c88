/*
 * Sends a hotel id and a collectState value under act "CPMH801" to hotel_url and reports the
 * outcome to a string view. The reply carries no data payload, so it is parsed with the base
 * class's responseToObj into a plain ServiceResponse. On error code "0" the view's OnSuccess
 * receives the server's msg text. Any other code sends that same text to OnFailed. A transport
 * failure yields server_dont_access, and a null parse result yields server_error.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.IViewBase;

public class Hotel_CollectInfoNet extends BaseHttpServiceProxy {
    IViewBase<String> view;

    public Hotel_CollectInfoNet(IViewBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String hId, String collectState) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }
        // collectState is forwarded as given and is not checked here.
        RequestData data = new RequestData(user_token, "CPMH801", hId, collectState);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, hotel_url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ServiceResponse response = null;
                try {
                    // The static helper from the base proxy does the parsing; an exception is
                    // printed and leaves response null.
                    response = BaseHttpServiceProxy.responseToObj(responseInfo.result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    if ("0".equals(response.getErrorcode())) {
                        // The success value is the server's message string, because the view is
                        // typed IViewBase<String>.
                        view.OnSuccess(response.getMsg());
                    } else {
                        view.OnFailed(response.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }

    class RequestData extends BaseRequestData {
        String hId;
        String collectState;

        /**
         * Both ids are copied into fields that Gson serializes under their field names.
         */
        RequestData(String user_token, String act, String hId, String collectState) {
            super(user_token, act);
            this.hId = hId;
            this.collectState = collectState;
        }
    }
}
