/*
 * Posts a hotel id and an rId under act "CPMH200" to hotel_url and reports the server's message to
 * a string view. Apart from the extra id, the flow matches the other message-only requests here.
 * It checks connectivity, serializes the payload into the "data" form field, and parses the reply
 * with responseToObj. It then reports OnSuccess(msg) on error code "0" and OnFailed otherwise.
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

public class Hotel_DelteHotelTypeHourseNet extends BaseHttpServiceProxy {
    IViewBase<String> view;

    public Hotel_DelteHotelTypeHourseNet(IViewBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String hId, String rId) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }
        // The arguments must stay in hId, rId order to match the constructor; swapping them would
        // send each id under the other's key.
        RequestData data = new RequestData(user_token, "CPMH200", hId, rId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, hotel_url, params, new RequestCallBack<String>() {

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ServiceResponse response = null;
                try {
                    // A parse exception is printed and leaves response null, so the view gets
                    // server_error.
                    response = BaseHttpServiceProxy.responseToObj(responseInfo.result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (response != null) {
                    if ("0".equals(response.getErrorcode())) {
                        // On success the view gets only the server's msg string.
                        view.OnSuccess(response.getMsg());
                    } else {
                        view.OnFailed(response.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

        });
    }

    class RequestData extends BaseRequestData {
        /**
         * Declaration order of rId and hId only sets the order of keys in the JSON; each key still
         * holds the value assigned in the constructor.
         */
        String rId;
        String hId;

        RequestData(String user_token, String act, String hId, String rId) {
            super(user_token, act);
            this.rId = rId;
            this.hId = hId;
        }
    }
}
