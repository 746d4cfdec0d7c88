/*
 * Fetches the current user's own purchase and selection records and delivers them to the view as a
 * list. The request carries only the token and the action "CPS203", posted as JSON in the field
 * "data" to the selection endpoint. The reply's cpSelectList is passed on when the error code is
 * "0"; any other outcome ends in OnFailed.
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
import me.galrivel.abyty.data.model.PurchaseModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 我的抢单选团队记录
 */

public class GrapOrder_LogByMyNet extends BaseHttpServiceProxy {
    IViewBase<List<PurchaseModel>> view;

    public GrapOrder_LogByMyNet(IViewBase<List<PurchaseModel>> view) {
        this.view = view;
    }

    /**
     * Only the token is needed, because the server identifies the user by it.
     */
    public void beginRequest(String user_token) {

        // The offline branch is a single statement without braces. The else block holds the whole
        // request.
        if (!AppContext.getInstance().isNetworkConnected())
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        else {

             // A plain BaseRequestData is enough here since no extra fields are sent.
             BaseRequestData requestData = new BaseRequestData(user_token, "CPS203");
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("data", gson.toJson(requestData));
            new HttpUtils().send(HttpRequest.HttpMethod.POST, cpSelect_url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData response = null;
                    Type type = new TypeToken<ResponseData>() {
                    }.getType();
                    try {
                        // A malformed body throws inside the try, the empty catch ignores it, and
                        // response stays null.
                        response = gson.fromJson(responseInfo.result, type);
                    } catch (Exception e) {

                    }
                    if (response != null) {
                        // "0".equals means a reply with no error code is treated as a failure
                        // rather than throwing.
                        if ("0".equals(response.getErrorcode()))
                            view.OnSuccess(response.cpSelectList);
                        else {
                            view.OnFailed(response.getMsg());
                        }
                    } else
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            });
        }

    }

    class ResponseData extends ServiceResponse {
        /**
         * Named after the reply key "cpSelectList"; a reply without that key yields null, which is
         * still passed to OnSuccess.
         */
        List<PurchaseModel> cpSelectList;
    }
}
