/*
 * Fetches a user's visiting-card data from the user service and passes it to an IViewBase view.
 * beginRequest checks connectivity first. It then serializes a RequestData holding the token, a
 * fixed code and the user id into one "data" form field and posts it asynchronously to user_url.
 * The anonymous callback parses the JSON reply into ResponseData and sends the outcome to the
 * view's OnSuccess or OnFailed. The view set in the constructor is the only state, and the
 * callback reads it when the reply arrives.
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
import me.galrivel.abyty.data.model.Visiting_GeneralModel;
import me.galrivel.abyty.data.model.Visiting_TourGuideModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 用户信息 - 获取名片信息
 */
public class User_VisitCardInfoNet extends BaseHttpServiceProxy {


    IViewBase<Visiting_GeneralModel> view;

    public User_VisitCardInfoNet(IViewBase<Visiting_GeneralModel> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String userId) {
        // With no network the request is never sent, and the view gets the localized not-connected
        // message synchronously, inside this call.
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData requestData = new RequestData(user_token, userId);
            RequestParams params = new RequestParams();
            // The whole request object goes as a single JSON string under the form key "data",
            // built with the gson instance inherited from the base class.
            params.addBodyParameter("data", gson.toJson(requestData));
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.POST, user_url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData data = null;
                    // TypeToken turns ResponseData into a reflective Type for gson; an empty reply
                    // body makes gson return null.
                    Type type = new TypeToken<ResponseData>() {
                    }.getType();
                    try {
                        // Any parsing exception leaves data null, which the branch below reports
                        // as a server error.
                        data = gson.fromJson(responseInfo.result, type);
                    } catch (Exception e) {
                    }
                    if (data != null) {
                        // Error code "0" marks success; any other code forwards the server's own
                        // message text to the view.
                        if (data.getErrorcode().equals("0")) {
                            view.OnSuccess(data.userCard);
                        } else {
                            view.OnFailed(data.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Transport failures get a fixed localized message; the library's msg argument
                    // is not passed on.
                    view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
                }
            });
        }
    }

    /**
     * Serialized with the base fields plus aac001, which carries the user id; the fixed string
     * given to super is sent with every call of this class.
     */
    private class RequestData extends BaseRequestData {
        String aac001;

        RequestData(String user_token,String userId) {
            super(user_token,"19003");
            aac001 = userId;
        }
    }

    /**
     * gson fills userCard from the reply field of the same name, next to the status fields
     * inherited from ServiceResponse.
     */
    private class ResponseData extends ServiceResponse {
        Visiting_TourGuideModel userCard;
    }
}
