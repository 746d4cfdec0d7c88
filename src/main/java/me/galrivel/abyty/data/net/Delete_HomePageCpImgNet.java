/*
 * Sends a delete request for the item identified by uid, under action CPU206, to user_url. The
 * reply is decoded by the shared responseToObj helper. The server's msg goes to OnSuccess when the
 * code is "0" and to OnFailed otherwise; offline, transport and undecodable cases send fixed
 * strings.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.IViewBase;

public class Delete_HomePageCpImgNet extends BaseHttpServiceProxy {

    IViewBase<String> view;

    public Delete_HomePageCpImgNet(IViewBase<String> view)
    {
        this.view=view;
    }

    /**
     * uid is sent unchanged under the JSON key uid; no null or empty check is made here.
     */
    public void beginRequest(String token, String uid)
    {
        if(!AppContext.getInstance().isNetworkConnected())
        {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        }
        else
        {
            RequestData data=new RequestData(token,uid);
            RequestParams params=new RequestParams();
            params.addBodyParameter("data",gson.toJson(data));
            HttpUtils utils=new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, super.user_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    // responseToObj is called without a surrounding try/catch; only a null result
                    // is handled by the branch below.
                    ServiceResponse responseData=BaseHttpServiceProxy.responseToObj(responseInfo.result);
                    if(responseData!=null)
                    {
                        if("0".equals(responseData.getErrorcode()))
                        {
                            view.OnSuccess(responseData.getMsg());
                        }else{
                            view.OnFailed(responseData.getMsg());
                        }
                    }else{
                        // An undecodable reply is reported with server_dont_access, the same text
                        // as a transport failure, not with server_error.
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }
                }
            });
        }
    }

    class RequestData extends BaseRequestData
    {
        String uid;

        /**
         * Fixes action CPU206, so callers supply only the token and the uid.
         */
        public RequestData(String token, String uid)
        {
            super(token,"CPU206");
            this.uid=uid;
        }
    }
}
