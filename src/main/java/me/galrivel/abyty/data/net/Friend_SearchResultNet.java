/*
 * Searches for users on the user service by keyword, page and filter model, and delivers the
 * matches to an IViewBase<List<FriendVertifyModel>>. When offline the call fails immediately.
 * Otherwise RequetData bundles the token, a fixed action code, the keyword, the page number and
 * the filter object, and Gson serialises it into the "data" form field, which is POSTed to
 * user_url. The asynchronous reply is parsed into ResponseData, and its frendList reaches
 * OnSuccess when the error code is "0".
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
import me.galrivel.abyty.data.model.FriendVertifyModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Friend_SearchResultNet extends BaseHttpServiceProxy {
    IViewBase<List<FriendVertifyModel>> view;
    public Friend_SearchResultNet(IViewBase<List<FriendVertifyModel>> view){
        this.view=view;
    }
    /**
     * where is serialised whole as a nested JSON object. Gson skips null fields by default, so a
     * null where or keyWord is simply left out of the body.
     */
    public void beginRequest(String user_token, String keyWord, int pageNum, UserRegisterModel where){
        if(!AppContext.getInstance().isNetworkConnected()){
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }else{
            RequetData data=new RequetData(user_token,"CPU888",keyWord,pageNum,where);
            RequestParams param = new RequestParams();
            param.addBodyParameter("data", gson.toJson(data));
            HttpUtils httpUtils = new HttpUtils();
            // Unlike the friend calls that go to chat_url, this request targets user_url.
            httpUtils.send(HttpRequest.HttpMethod.POST, user_url, param, new RequestCallBack<String>() {

                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData response=null;
                    try {
                        // Any parse exception is swallowed here, so a malformed body reaches the
                        // null branch below and is reported as server_error.
                        response= gson.fromJson(responseInfo.result,ResponseData.class);
                    }catch (Exception e){

                    }
                    if(response!=null){
                        if("0".equals(response.getErrorcode())){
                            // The list is passed exactly as parsed. A reply with a "0" code but no
                            // frendList key yields null rather than an empty list.
                            view.OnSuccess(response.frendList);
                        }else{
                            view.OnFailed(response.getMsg());
                        }
                    }else{
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }
            });
        }
    }
    class RequetData extends BaseRequestData{
        String keyWord;
        /**
         * pageNum goes out as a plain JSON number, and this class sets no bounds on it, so 0 or
         * negative values reach the server unchanged.
         */
        int pageNum;
        UserRegisterModel where;
        RequetData(String user_token,String act,String keyWord,int pageNum,UserRegisterModel where){
            super(user_token,act);
            this.keyWord=keyWord;
            this.pageNum=pageNum;
            this.where=where;
        }
    }

    private class ResponseData extends ServiceResponse{
        /**
         * Gson binds by field name, so renaming this field would silently stop the list from being
         * read.
         */
        List<FriendVertifyModel> frendList;
    }
}
