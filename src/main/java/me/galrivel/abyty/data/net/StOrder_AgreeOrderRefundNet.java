/*
 * Sends a seller's approval of an order refund to the orderRefund.action path under STORDERPAY_URL
 * and reports the server's message to the view. beginRequest checks connectivity and puts a
 * RequestData, which carries an OrderRefundBean, into BaseRequestParams. It then posts the request
 * asynchronously. The callback decodes a ServiceResponse and calls OnSuccess or OnFailed once.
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
import me.galrivel.abyty.data.model.order.OrderRefundBean;
import me.galrivel.abyty.viewutils.IViewBase;

//退款信息：商家同意退款
public class StOrder_AgreeOrderRefundNet extends BaseHttpServiceProxy {
    IViewBase<String> view;
    public StOrder_AgreeOrderRefundNet(IViewBase<String> view) {
        this.view = view;
    }

    /**
     * Only the order id is supplied, and the other OrderRefundBean fields keep the values set by
     * its default constructor. When offline, OnFailed is called at once.
     */
    public void beginRequest(String user_token, String orderId) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(
                    R.string.network_not_connect));
        } else {
            RequestData requestData = new RequestData(user_token, orderId);
            BaseRequestParams baseRequestParams = new BaseRequestParams();
            baseRequestParams.addData(requestData);
            HttpUtils httpUtils = new HttpUtils();

            // The endpoint uses STORDERPAY_URL instead of STORDER_URL. The operation is picked by
            // the path, since act is empty.
            httpUtils.send(HttpRequest.HttpMethod.POST, STORDERPAY_URL + "/orderRefund.action", baseRequestParams,
                    new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            ServiceResponse data = null;

                            Type type = new TypeToken<ServiceResponse>() {
                            }.getType();
                            try {
                                // A JsonSyntaxException is printed and leaves data null, which
                                // leads to the server_error message. Other exceptions are not
                                // caught here.
                                data = gson.fromJson(response.result, type);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                            }

                            if (data != null) {
                                if ("0".equals(data.getErrorcode())) {
                                    // On errorcode "0", the server's msg is the success value. A
                                    // null or any other code goes to OnFailed with that msg.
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
        /**
         * The field initializer runs after super(...) and before the constructor body, so params
         * already exists when setOrderId is called. The bean is serialized as a nested object
         * under the key params.
         */
        OrderRefundBean params = new OrderRefundBean();
        RequestData(String user_token,String orderId) {
            super(user_token,"");
            params.setOrderId(orderId);
        }
    }
}
