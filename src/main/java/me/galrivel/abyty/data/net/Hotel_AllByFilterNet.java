/*
 * Searches hotels that match a HotelWhereInfo filter by posting act "CH005" to its own action path
 * under NCHotel_url. It returns the parsed hotels list to the view. Unlike the other request
 * classes in this package, it packs the payload through BaseRequestParams.addData rather than
 * adding the "data" field by hand. The callback parses into the nested BaseResponse class and then
 * follows the same branches as the others: success on error code "0", the server message
 * otherwise, and server_error when parsing yields nothing.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelBasicInfoModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Hotel_AllByFilterNet extends BaseHttpServiceProxy {
    IViewBase<List<NcHotelBasicInfoModel>> view;

    public Hotel_AllByFilterNet(IViewBase<List<NcHotelBasicInfoModel>> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, HotelWhereInfo where) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }
        RequestData data = new RequestData(user_token, "CH005", where);
        // BaseRequestParams receives the request object itself, not a JSON string built here.
        BaseRequestParams params = new BaseRequestParams();
        params.addData(data);
        HttpUtils http = new HttpUtils();
        // The target URL is NCHotel_url with "/CH005.action" appended, so the act code also
        // appears in the path.
        http.send(HttpRequest.HttpMethod.POST, NCHotel_url + "/CH005.action", params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                BaseResponse object = null;
                Type type = new TypeToken<BaseResponse>() {
                }.getType();
                // Only JsonSyntaxException is caught and printed; in that case object stays null
                // and the view gets server_error.
                try {
                    object = gson.fromJson(responseInfo.result, type);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                if (object != null) {
                    // hotels is passed through unchanged and is null if the reply lacks that key.
                    if ("0".equals(object.getErrorcode())) {
                        view.OnSuccess(object.hotels);
                    } else {
                        view.OnFailed(object.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }

    class RequestData extends BaseRequestData {
        /**
         * Gson serializes the filter as a nested JSON object under the key "where".
         */
        HotelWhereInfo where;

        /**
         * user_token goes into the token slot of BaseRequestData.
         */
        RequestData(String user_token, String act, HotelWhereInfo where) {
            super(user_token, act);
            this.where = where;
        }
    }

    /**
     * Despite its name, BaseResponse is just this request's reply shape, which adds the hotels
     * list to ServiceResponse.
     */
    class BaseResponse extends ServiceResponse {
        List<NcHotelBasicInfoModel> hotels;
    }
}
