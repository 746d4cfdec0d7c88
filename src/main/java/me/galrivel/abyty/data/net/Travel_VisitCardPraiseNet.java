/*
 * Sends the 19004 praise request for a user's visit card and passes the new praise count and state
 * to a view. beginRequest checks connectivity, wraps the token and target user id in a
 * RequestData, POSTs it to travel_url as JSON in one "data" form field, and returns at once; the
 * callback then parses the body into ResponseData. Every outcome ends in one view call: OnSuccess
 * with a PraiseResult, or OnFailed with a not-connected, unreachable, server-error or
 * server-supplied message.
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

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.presenter.Travel_VisitCardPresenter;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 名片点赞 19004，返回点赞总数与点赞状态
 */
public class Travel_VisitCardPraiseNet extends BaseHttpServiceProxy {

    IViewBase<Travel_VisitCardPresenter.PraiseResult> view;

    public Travel_VisitCardPraiseNet(IViewBase<Travel_VisitCardPresenter.PraiseResult> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String userId) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestData data = new RequestData(user_token, userId);

        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, travel_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData responseData = null;
                Type type = new TypeToken<ResponseData>() {
                }.getType();
                try {
                    // A parse exception is swallowed and leaves responseData null; gson also
                    // yields null for an empty body, so both cases reach the server_error branch.
                    responseData = gson.fromJson(responseInfo.result, type);
                } catch (Exception e) {
                }

                if (responseData == null) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                } else {
                    // Only the exact string "0" succeeds; a missing errorcode (null) or any other
                    // code goes to OnFailed with the server's msg, which may itself be null.
                    if ("0".equals(responseData.getErrorcode())) {
                        // PraiseResult is an inner class of the presenter, so a fresh presenter
                        // instance is created only to construct it; the two strings are copied
                        // unchanged.
                        Travel_VisitCardPresenter.PraiseResult result = new Travel_VisitCardPresenter().new PraiseResult();
                        result.praisedCnt = responseData.praisedCnt;
                        result.praisedState = responseData.praisedState;
                        view.OnSuccess(result);
                    } else {
                        view.OnFailed(responseData.getMsg());
                    }
                }
            }
        });
    }

    class RequestData extends BaseRequestData {
        // 被点赞的用户id
        String aac001;

        RequestData(String user_token, String userId) {
            super(user_token, "19004");
            this.aac001 = userId;
        }
    }

    class ResponseData extends ServiceResponse {
        String praisedCnt;
        String praisedState;
    }
}
