/*
 * Sends request CH010 with one id and passes the server's data string back to a view. The body is
 * built through BaseRequestParams.addData and posted to NCHotel_url with "/CH010.action" appended.
 * CH010 is also placed as the action inside the body. Decoding, error-code checks and fallback
 * messages follow the same single OnSuccess-or-OnFailed pattern as the other requests here.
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

public class Collect_NcHotelNet extends BaseHttpServiceProxy {

    IViewBase<String> view;


    public Collect_NcHotelNet(IViewBase<String> view)
    {
        this.view=view;
    }

    public void beginRequest(String token, String id)
    {
        if(!AppContext.getInstance().isNetworkConnected())
        {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }else{

            RequestData data=new RequestData(token,"CH010",id);
            // Body encoding is handled by addData here, not by an explicit "data" body parameter
            // as in the other requests in this package.
            BaseRequestParams params=new BaseRequestParams();
            params.addData(data);
            HttpUtils utils=new HttpUtils();
            // The action code appears twice, in the URL path and in RequestData; changing one
            // without the other sends mismatched values.
            utils.send(HttpRequest.HttpMethod.POST, NCHotel_url+"/CH010.action", params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponse responseData=null;
                    // TypeToken yields the runtime Type of BaseResponse; for this non-generic
                    // class it is equivalent to BaseResponse.class.
                    Type type=new TypeToken<BaseResponse>(){}.getType();
                    try
                    {
                        // Only JsonSyntaxException is caught and logged; responseData then stays
                        // null and the server_error branch runs.
                        responseData=gson.fromJson(responseInfo.result,type);
                    } catch (JsonSyntaxException jse)
                    {
                        jse.printStackTrace();
                    }

                    if(responseData!=null)
                    {
                        if("0".equals(responseData.getErrorcode()))
                        {
                            // Success passes the reply's data string, which is null if the server
                            // omits that key.
                            view.OnSuccess(responseData.data);
                        }
                        else{
                            view.OnFailed(responseData.getMsg());
                        }
                    }else{
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }

                }
            });
        }
    }

    class RequestData extends BaseRequestData
    {
        /**
         * Serialised under the JSON key "params" and carries the id given to beginRequest.
         */
        String params;

        RequestData(String token, String action,String params)
        {
            super(token,action);
            this.params=params;
        }
    }

    /**
     * Declared inside this class; it adds only the string field data to the common status fields.
     */
    class BaseResponse extends ServiceResponse{
        String data;
    }
}
