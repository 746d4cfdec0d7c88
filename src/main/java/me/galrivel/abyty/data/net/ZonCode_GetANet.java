/*
 * Downloads the list of area codes and passes it to an IViewBase view. After the connectivity
 * check it sends a bare BaseRequestData with only the token and a fixed code. Packing is done by
 * BaseRequestParams.addData, and the target is a path built from STATIC_RESOURCE_URl and an action
 * name. The anonymous callback parses the reply into BaseResponse and reports its data list, the
 * server message, or a generic error.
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
import me.galrivel.abyty.data.model.ZonCodeInfo;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 区域信息获取
 */
public class ZonCode_GetANet extends BaseHttpServiceProxy{

    IViewBase<List<ZonCodeInfo>> view;

    public ZonCode_GetANet(IViewBase<List<ZonCodeInfo>> view) {
        this.view = view;
    }

    public void beginRequest(String user_token){
        if (!AppContext.getInstance().isNetworkConnected()){
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }else {
            BaseRequestData data = new BaseRequestData(user_token,"CZL001");
            // BaseRequestParams.addData packs the request object, so no "data" field is added by
            // hand here.
            BaseRequestParams params = new BaseRequestParams();
            params.addData(data);
            HttpUtils httpUtils = new HttpUtils();
            // The path appends "/CZL001.action", the same string that is passed as the code in the
            // request data.
            httpUtils.send(HttpRequest.HttpMethod.POST,STATIC_RESOURCE_URl + "/CZL001.action", params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponse response = null;
                    Type type = new TypeToken<BaseResponse>() {
                    }.getType();
                    try {
                        // gson signals malformed JSON with JsonSyntaxException; that case prints
                        // the trace and leaves response null.
                        response = gson.fromJson(responseInfo.result, type);

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();

                    }

                    if (response != null) {
                        if ("0".equals(response.getErrorcode())) {
                            // The list from the reply's data field goes to the view unchanged.
                            view.OnSuccess(response.data);
                        } else {
                            view.OnFailed(response.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }
            });
        }
    }


    /**
     * The field data is filled from the reply's "data" array, one ZonCodeInfo per element.
     */
    class BaseResponse extends ServiceResponse{
        List<ZonCodeInfo> data;
    }
}
