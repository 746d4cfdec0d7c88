/*
 * Fetches a single StatisticModel for a token and reports it to the IViewBase supplied at
 * construction. beginRequest checks connectivity and posts a plain BaseRequestData with act
 * "CPU700" as JSON in the "data" body field to user_url. It then parses the reply into the nested
 * BaseResponse and passes indexDataInfo on. Each branch calls the view once: OnSuccess when
 * errorcode is "0", OnFailed otherwise.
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
import me.galrivel.abyty.data.model.StatisticModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 范矩阵
 */

public class FirstPage_PersonalInfoNet extends BaseHttpServiceProxy {
    IViewBase<StatisticModel> view;

    public FirstPage_PersonalInfoNet(IViewBase<StatisticModel> view) {
        this.view = view;
    }

    public void beginRequest(String user_token) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            // Offline callers get the network message immediately and nothing is sent.
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            BaseRequestData data = new BaseRequestData(user_token, "CPU700");
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));
            new HttpUtils().send(HttpRequest.HttpMethod.POST, user_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    BaseResponse response = null;
                    // The class is not generic, so this TypeToken yields the same Type as
                    // BaseResponse.class.
                    Type type = new TypeToken<BaseResponse>() {
                    }.getType();
                    try {
                        // Malformed JSON throws here; the trace is printed, response stays null,
                        // and the view gets server_error.
                        response = gson.fromJson(responseInfo.result, type);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (response != null) {
                        // For example, errorcode "0" delivers indexDataInfo, while errorcode "2"
                        // or a missing errorcode delivers the reply's msg to OnFailed.
                        if ("0".equals(response.getErrorcode())) {
                            view.OnSuccess(response.indexDataInfo);
                        } else {
                            view.OnFailed(response.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }
            });
        }
    }

    class BaseResponse extends ServiceResponse {
        /**
         * This field stays null when the reply lacks the key, and OnSuccess then receives null.
         */
        StatisticModel indexDataInfo;
    }
}
