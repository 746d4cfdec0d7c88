/*
 * Loads one page of CP user records that match a filter model and a keyword. beginRequest posts
 * the token, page number, filter and keyword under action CPUT999 to user_url as JSON in the
 * "data" field. The asynchronous callback hands the decoded cpBasicList to the view. Any failure,
 * whether offline, transport or server-side, reaches OnFailed as a fixed string.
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
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Cp_GetAllByTypeNet extends BaseHttpServiceProxy {

    IViewBase<List<UserRegisterModel>> view;

    public Cp_GetAllByTypeNet(IViewBase<List<UserRegisterModel>> view)
    {
        this.view=view;
    }

    /**
     * pageNum is sent as given; no range check is done here, and where and keyWord are forwarded
     * unchanged.
     */
    public void beginRequest(String token, int pageNum, UserRegisterModel where, String keyWord)
    {
        if(!AppContext.getInstance().isNetworkConnected())
        {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }else{

            RequestData data=new RequestData(token,pageNum,where,keyWord);
            RequestParams params=new RequestParams();
            params.addBodyParameter("data",super.gson.toJson(data));
            HttpUtils utils=new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, super.user_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData responseData=null;
                    Type type=new TypeToken<ResponseData>(){}.getType();
                    try
                    {
                       // Any exception, not only JSON syntax errors, is swallowed, which leaves
                       // responseData null.
                       responseData=gson.fromJson(responseInfo.result,type);
                    } catch (Exception e){}

                    if(responseData!=null)
                    {
                        if("0".equals(responseData.getErrorcode()))
                        {
                            // The view gets the list exactly as decoded, so it may be empty, or
                            // null if cpBasicList is absent from the reply.
                            view.OnSuccess(responseData.cpBasicList);
                        }
                        else{
                            // A non-zero code is reported with the generic server_error text
                            // rather than the server's msg, so the view cannot tell it apart from
                            // an unreadable reply.
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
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
         * The field names pageNum, where and keyWord become the JSON keys of the request body.
         */
        int pageNum;
        UserRegisterModel where;
        String keyWord;

        RequestData(String token, int pageNum,UserRegisterModel where, String keyWord) {
            super(token, "CPUT999");
            this.pageNum=pageNum;
            this.where=where;
            this.keyWord=keyWord;
        }
    }

    class ResponseData extends ServiceResponse{

        /**
         * Filled from the reply key cpBasicList; Gson takes the element type from this field's
         * declared generic type.
         */
        List<UserRegisterModel> cpBasicList ;
    }
}
