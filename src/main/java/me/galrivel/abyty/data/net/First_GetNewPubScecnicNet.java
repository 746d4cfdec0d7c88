/*
 * Requests a list of ScenicModel items for a token and passes it to the view given at
 * construction. beginRequest posts a BaseRequestData with act "CPCT401" as JSON in the "data" body
 * field to scenic_url. It then parses the reply into the private ResponseData and sends scenicList
 * to OnSuccess when errorcode is "0". No connectivity check runs before sending, so the view only
 * ever hears back from inside the callback.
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
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取最新门票
 */

public class First_GetNewPubScecnicNet extends BaseHttpServiceProxy {
    IViewBase<List<ScenicModel>> view;

    public First_GetNewPubScecnicNet(IViewBase<List<ScenicModel>> view) {
        this.view = view;
    }

    public void beginRequest(String user_token) {
        BaseRequestData data = new BaseRequestData(user_token, "CPCT401");
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        // The call is asynchronous. A transport failure lands in onFailure, and any HTTP reply
        // lands in onSuccess.
        new HttpUtils().send(HttpRequest.HttpMethod.POST, scenic_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData data = null;
                try {
                    // A parse exception is swallowed and leaves data null, which the else branch
                    // reports as server_error.
                    data = gson.fromJson(responseInfo.result, ResponseData.class);
                } catch (Exception e) {
                    e.getMessage();
                }
                if (data != null) {
                    // Only "0" is success. Any other errorcode, including null, sends the reply's
                    // msg to OnFailed.
                    if ("0".equals(data.getErrorcode())) {
                        view.OnSuccess(data.scenicList);
                    } else {
                        view.OnFailed(data.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }

    private class ResponseData extends ServiceResponse {
        /**
         * This field is null if the reply has no scenicList key, and that null is what OnSuccess
         * receives.
         */
        List<ScenicModel> scenicList;
    }

}
