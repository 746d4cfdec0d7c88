/*
 * Asks the hotel service for the collect state of one item by id and returns the answer as a raw
 * string to an IViewBase<String>. When online, RequestData holds the token, the action code and
 * the id. It is attached through BaseRequestParams.addData and POSTed to NCHotel_url, with a path
 * segment that matches the action code. The asynchronous reply is parsed into BaseResponse, and
 * its string data field goes to OnSuccess when the error code is "0".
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

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.IViewBase;

public class GetCollect_StateByIdNet extends BaseHttpServiceProxy {
    IViewBase<String>view;
    public GetCollect_StateByIdNet(IViewBase<String> view){this.view=view;}
    public void beginRequest(String user_token, String id){
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            // The id travels in the field named params, and this action code must stay in step
            // with the path segment in the URL below.
            RequestData data = new RequestData(user_token,"CH011",id);
            BaseRequestParams params = new BaseRequestParams();
            params.addData(data);
            HttpUtils httpUtils = new HttpUtils();
            // The path appended here repeats the action code given to RequestData, so changing one
            // means changing both.
            httpUtils.send(HttpRequest.HttpMethod.POST, NCHotel_url + "/CH011.action", params, new RequestCallBack<String>() {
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
                        response = gson.fromJson(responseInfo.result, type);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (response != null) {
                        if ("0".equals(response.getErrorcode())) {
                            // data is handed over as an uninterpreted string, with no check of its
                            // content here. A missing key yields null.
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
        String params;
        RequestData(String user_token,String act,String params){
            super(user_token,act);
            this.params=params;
        }
    }

    class BaseResponse extends ServiceResponse{
        /**
         * Declared as String, so Gson accepts a JSON string or primitive here. An object or array
         * raises JsonSyntaxException and ends in server_error.
         */
        String data;
    }

}
