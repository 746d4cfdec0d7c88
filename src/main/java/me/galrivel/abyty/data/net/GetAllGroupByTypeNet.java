/*
 * Loads a page of user records from the user service using a filter model and delivers them to an
 * IViewBase<List<UserModel>>. beginRequest fails through OnFailed when offline. Otherwise it posts
 * RequestData, holding the token, a fixed action code, the page number and the filter, as JSON in
 * the "data" form field to user_url. The reply is parsed asynchronously into ResponseData, and
 * only its cpUserList reaches the view.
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
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class GetAllGroupByTypeNet extends BaseHttpServiceProxy {
    IViewBase<List<UserModel>> view;
    public GetAllGroupByTypeNet(IViewBase<List<UserModel>> view){
        this.view=view;
    }

    public void beginRequest(String user_token,int pageNum,UserRegisterModel where){
        if(!AppContext.getInstance().isNetworkConnected()){
           view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }else{
            RequestData data=new RequestData(user_token,pageNum,where);
            RequestParams param = new RequestParams();
            param.addBodyParameter("data", gson.toJson(data));
            HttpUtils httpUtils = new HttpUtils();
            // A fresh HttpUtils per call means two pages requested quickly can answer out of
            // order, and OnSuccess receives no page number to tell them apart.
            httpUtils.send(HttpRequest.HttpMethod.POST, user_url, param, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData responseData=null;
                    // ResponseData is not generic, so this TypeToken describes the same type that
                    // ResponseData.class would.
                    Type type = new TypeToken<ResponseData>(){}.getType();
                    try {
                        responseData=gson.fromJson(responseInfo.result,type);
                    }catch (Exception e){

                    }
                    if(responseData!=null){
                        // A non-"0" code is reported with the local server_error text and the
                        // server's msg is dropped. The view therefore cannot tell a rejected
                        // request from an unreadable reply.
                        if(("0").equals(responseData.getErrorcode())){
                            view.OnSuccess(responseData.cpUserList);
                        }else{
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                        }
                    }else{
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }
            });
        }
    }


    class RequestData extends BaseRequestData{
        int pageNum;
        UserRegisterModel where;
        RequestData(String user_token,int pageNum,UserRegisterModel where){
            // The action code is fixed, so callers vary only the page number and the filter.
            super(user_token,"CPU105");
            this.pageNum=pageNum;
            this.where=where;
        }
    }
    class ResponseData extends ServiceResponse{
        /**
         * Gson fills this by key name. A missing key leaves it null, and that null is passed to
         * OnSuccess as is.
         */
        List<UserModel> cpUserList;
    }
}
