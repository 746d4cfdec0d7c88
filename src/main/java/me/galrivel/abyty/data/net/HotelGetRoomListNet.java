/*
 * Loads the room list for one hotel id by posting act "CPCH311" and the id to hotel_url, then
 * passes the parsed roomList to the view. A transport failure reports server_dont_access, and an
 * unparseable body reports server_error. A nonzero error code reports the server's own message.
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
import me.galrivel.abyty.data.model.BargainPrice_HotelModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class HotelGetRoomListNet extends BaseHttpServiceProxy {
    IViewBase<List<BargainPrice_HotelModel>> view;

    public HotelGetRoomListNet(IViewBase<List<BargainPrice_HotelModel>> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String hId) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }
        // The act code tells the shared hotel_url endpoint which operation to run; hId is the only
        // extra field.
        RequetData data = new RequetData(user_token, "CPCH311", hId);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, hotel_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException exception, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData data = null;
                try {
                    // A parse exception is ignored and data stays null, which leads to the
                    // server_error branch.
                    data = gson.fromJson(responseInfo.result, ResponseData.class);
                } catch (Exception e) {
                }
                if (data != null) {
                    // On error code "0", roomList is handed over as parsed; it is null if the
                    // reply has no roomList key.
                    if ("0".equals(data.getErrorcode())) {
                        view.OnSuccess(data.roomList);
                    } else {
                        view.OnFailed(data.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }

    /**
     * The field name must match the JSON key, because Gson binds by name.
     */
    private class ResponseData extends ServiceResponse {
        List<BargainPrice_HotelModel> roomList;
    }

    /**
     * Adds hId to the token and act fields that BaseRequestData serializes.
     */
    class RequetData extends BaseRequestData {
        String hId;

        RequetData(String user_token, String act, String hId) {
            super(user_token, act);
            this.hId = hId;
        }
    }
}
