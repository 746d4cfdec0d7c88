/*
 * Retrieves one page of the user's collected hotels from the hotel service and delivers them to an
 * IViewBase<List<NcHotelBasicInfoModel>>. Offline calls fail at once. Otherwise RequestData with
 * the token, an action code and the page number is added through BaseRequestParams.addData and
 * POSTed to NCHotel_url with the matching action path. The reply is parsed asynchronously into
 * BaseResponse, and its data list reaches OnSuccess when the error code is "0".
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
import me.galrivel.abyty.data.model.hotel.NcHotelBasicInfoModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class GetMyCollectHotelNet extends BaseHttpServiceProxy {
    IViewBase<List<NcHotelBasicInfoModel>>view;
    public GetMyCollectHotelNet(IViewBase<List<NcHotelBasicInfoModel>> view){this.view=view;}
    /**
     * pageNum is forwarded unchanged with no range check. Paging rules, such as the number of the
     * first page, are left to the server.
     */
    public void beginRequest(String user_token, int pageNum){
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData data = new RequestData(user_token,"CH012",pageNum);
            BaseRequestParams params = new BaseRequestParams();
            params.addData(data);
            HttpUtils httpUtils = new HttpUtils();
            // Each call starts its own request, so callers loading several pages must themselves
            // handle replies that arrive in any order.
            httpUtils.send(HttpRequest.HttpMethod.POST, NCHotel_url + "/CH012.action", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponse response = null;
                    final Type type = new TypeToken<BaseResponse>() {
                    }.getType();
                    try {
                        // A JsonSyntaxException is printed and leaves response null, so the view
                        // gets server_error instead of an exception.
                        response = gson.fromJson(responseInfo.result, type);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (response != null) {
                        if ("0".equals(response.getErrorcode())) {
                            // When the server sends an empty array, an empty page arrives as an
                            // empty list; when data is absent it arrives as null. The view has to
                            // handle both.
                            view.OnSuccess(response.data);
                        } else {
                            view.OnFailed(response.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }
            });
        }
    }

    class RequestData extends BaseRequestData{
        /**
         * Here params is an int, so the page number is serialised as a JSON number, while the
         * other hotel requests send string ids under the same key.
         */
        int params;
        RequestData(String user_token,String act,int params){
            super(user_token,act);
            this.params=params;
        }
    }

    class BaseResponse extends ServiceResponse{
        List<NcHotelBasicInfoModel> data;
    }

}
