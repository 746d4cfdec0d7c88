/*
 * Loads the province list from the system dictionary endpoint and delivers it to a view.
 * beginRequest checks connectivity and serializes a RequestData holding the token, cityType and
 * act code "S2001" into the "data" form field. It POSTs this to sysdict_url, not to the product
 * endpoint. The reply is parsed with Gson into ResponseData through a TypeToken, and provinceList
 * goes to OnSuccess only when errorcode is "0"; every other case reaches OnFailed.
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
import me.galrivel.abyty.data.model.SysProvinceModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取省份列表
 */
public class Province_GetAllNet extends BaseHttpServiceProxy {

    IViewBase<List<SysProvinceModel>> view;

    public Province_GetAllNet(IViewBase<List<SysProvinceModel>> view) {
        this.view = view;
    }

    /**
     * cityType is copied into the request unchanged, and its value is not checked here.
     */
    public void beginRequest(String user_token, String cityType) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }
        RequestData data = new RequestData(user_token, cityType);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, sysdict_url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData response = null;
                // ResponseData has no type parameters, so this TypeToken yields the same Type as
                // ResponseData.class would; either form works with gson.fromJson.
                Type type = new TypeToken<ResponseData>() {
                }.getType();
                try {
                    // Any parse exception is swallowed, so response stays null and the view
                    // receives server_error.
                    response = gson.fromJson(responseInfo.result, type);
                } catch (Exception e) {
                }
                if (response != null) {
                    if ("0".equals(response.getErrorcode())) {
                        // provinceList may be null if the reply has no such key; it is handed over
                        // unchanged.
                        view.OnSuccess(response.provinceList);
                    } else {
                        view.OnFailed(response.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }

            }
        });
    }
    /**
     * Gson fills provinceList and the inherited status fields by matching JSON key names.
     */
    class ResponseData extends ServiceResponse {
        List<SysProvinceModel> provinceList;
    }

    private class RequestData extends BaseRequestData {
        String cityType;

        RequestData(String user_token, String cityType) {
            super(user_token, "S2001");
            this.cityType = cityType;
        }


    }
}
