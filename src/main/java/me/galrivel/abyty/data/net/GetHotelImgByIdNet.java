/*
 * Fetches the list of images for a hotel from the hotel service and gives them to an
 * IViewBase<List<ImageInfo>>. After the connectivity check, RequestData with the token, an action
 * code and the hotel id is added through BaseRequestParams.addData. It is POSTed to NCHotel_url
 * plus a path named after the same code. The asynchronous callback parses the reply into
 * BaseResponse and calls exactly one of OnSuccess, with its data list, or OnFailed, with a
 * message.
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
import me.galrivel.abyty.data.model.hotel.ImageInfo;
import me.galrivel.abyty.viewutils.IViewBase;

public class GetHotelImgByIdNet extends BaseHttpServiceProxy {
    IViewBase<List<ImageInfo>>view;
    public GetHotelImgByIdNet(IViewBase<List<ImageInfo>> view){this.view=view;}
    /**
     * hId is not checked here. A null id is left out of the JSON body, because Gson skips null
     * fields by default.
     */
    public void beginRequest(String user_token, String hId){
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData data = new RequestData(user_token,"CH009",hId);
            BaseRequestParams params = new BaseRequestParams();
            params.addData(data);
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, NCHotel_url + "/CH009.action", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    // Every transport failure maps to the same server_dont_access text, and the
                    // details from xUtils are discarded.
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponse response = null;
                    // Gson reads the List<ImageInfo> element type from the field declaration, so
                    // each entry in data becomes an ImageInfo.
                    final Type type = new TypeToken<BaseResponse>() {
                    }.getType();
                    try {
                        response = gson.fromJson(responseInfo.result, type);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (response != null) {
                        if ("0".equals(response.getErrorcode())) {
                            view.OnSuccess(response.data);
                        } else {
                            // Any code other than "0", including a missing one, takes this branch
                            // and shows the server's msg.
                            view.OnFailed(response.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }
            });
        }
    }
    /**
     * The hotel id is carried in the field named params, so the server reads the id under that
     * key.
     */
    class RequestData extends BaseRequestData{
        String params;
        RequestData(String user_token,String act,String params){
            super(user_token,act);
            this.params=params;
        }
    }
    class BaseResponse extends ServiceResponse{
        /**
         * A missing or null data key leaves this null, and it is passed to OnSuccess with nothing
         * put in its place.
         */
        List<ImageInfo> data;
    }
}
