/*
 * Saves a seller's note on an order by posting the order id and note to the ORDER006.action path
 * under STORDER_URL. The reply's message is passed to the view as success or failure. beginRequest
 * checks connectivity and wraps a RequestData in BaseRequestParams. It sends the request
 * asynchronously, and the callback parses a plain ServiceResponse.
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

//填写商家备注
public class StOrder_AddNoteNet extends BaseHttpServiceProxy {
    IViewBase<String> view;
    public StOrder_AddNoteNet(IViewBase<String> view) {
        this.view = view;
    }

    /**
     * sellerNote and orderId are sent unchanged, with no length or null checks. When offline,
     * OnFailed fires immediately.
     */
    public void beginRequest(String user_token, String orderId, String sellerNote) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(
                    R.string.network_not_connect));
        } else {
            RequestData requestData = new RequestData(user_token, orderId, sellerNote);
            BaseRequestParams baseRequestParams = new BaseRequestParams();
            baseRequestParams.addData(requestData);
            HttpUtils httpUtils = new HttpUtils();


            // The endpoint is chosen by the path appended to STORDER_URL, not by an act code,
            // which is left empty in RequestData.
            httpUtils.send(HttpRequest.HttpMethod.POST, STORDER_URL + "/ORDER006.action", baseRequestParams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            ServiceResponse data = null;

                            // The TypeToken gives Gson the ServiceResponse type; a plain
                            // ServiceResponse.class would decode the same here.
                            Type type = new TypeToken<ServiceResponse>() {
                            }.getType();
                            try {
                                // Only JsonSyntaxException is caught, and it leaves data null so
                                // server_error is reported. Other runtime exceptions from parsing
                                // are not caught here.
                                data = gson.fromJson(response.result, type);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                            if (data != null) {
                                if ("0".equals(data.getErrorcode())) {
                                    // On success, the server's msg becomes the value passed to the
                                    // view, which may be null if the reply lacks it.
                                    view.OnSuccess(data.getMsg());
                                } else {
                                    view.OnFailed(data.getMsg());
                                }
                            } else {
                                view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                            }
                        }
                    });
        }
    }

    class RequestData extends BaseRequestData {
        String orderId;
        String sellerNote;
        RequestData(String user_token,String orderId, String sellerNote) {
            // act is an empty string, because the operation is named by the URL path in
            // beginRequest.
            super(user_token,"");
            this.orderId = orderId;
            this.sellerNote = sellerNote;
        }
    }
}
