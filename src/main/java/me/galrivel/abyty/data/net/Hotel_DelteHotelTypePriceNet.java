/*
 * Posts a single pId under act "CPMH301" to hotel_url and reports the server's message string to
 * the view. beginRequest returns early with the network notice when offline. Otherwise it
 * serializes the payload into the "data" form field. The callback parses the reply with the base
 * class's responseToObj, sends msg to OnSuccess on error code "0" and to OnFailed otherwise, and
 * falls back to server_error or server_dont_access.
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

public class Hotel_DelteHotelTypePriceNet extends
        BaseHttpServiceProxy {
    IViewBase<String> view;

    public Hotel_DelteHotelTypePriceNet(IViewBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String pId) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }
        // pId is the only field beyond the token and act code.
        RequestData data = new RequestData(user_token, "CPMH301", pId);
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
                    // The shared parser's exceptions are printed, and the null result then leads
                    // to server_error.
                    response = BaseHttpServiceProxy.responseToObj(responseInfo.result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    if ("0".equals(response.getErrorcode())) {
                        // A successful reply yields the server's msg text, which matches the
                        // IViewBase<String> view.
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
        String pId;

        RequestData(String user_token, String act, String pId) {
            super(user_token, act);
            this.pId = pId;
        }
    }
}
