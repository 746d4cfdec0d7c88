/*
 * Cancels a refund request (ORDER101 under STORDER_URL) using an OrderRefundBean and reports the
 * outcome to an IViewBase<String>. beginRequest checks connectivity, wraps the token and bean in
 * RequestData and posts it through BaseRequestParams. The reply is parsed as a bare
 * ServiceResponse because no data comes back.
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

/**
 * 服务： ORDER101 描述：取消申请退款
 */
public class StOrder_RefuceOrderRefundNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public StOrder_RefuceOrderRefundNet(IViewBase<String> view) {
		this.view = view;
	}

	public void beginRequest(String user_token,  OrderRefundBean refundInfo) {

		// Checking first avoids queuing a request that cannot succeed; the view hears once and
		// nothing is sent.
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		RequestData requestInfo = new RequestData(user_token, refundInfo);
		
		BaseRequestParams param = new BaseRequestParams();
		param.addData(requestInfo);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,STORDER_URL+"/ORDER101.action",  param,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						ServiceResponse response = null;
						Type type = new TypeToken<ServiceResponse>() {
						}.getType();
						try {
							response = gson.fromJson(arg0.result, type);
						} catch (JsonSyntaxException e) {
		                   e.printStackTrace();
						}
						// There are three outcomes. A parsed reply with code "0" gives the server
						// message as success, any other code gives that message as failure, and an
						// unparsable body gives server_error.
						if (response != null) {
									if ("0".equals(response.getErrorcode())) {
												view.OnSuccess(response.getMsg());
									} else {
												view.OnFailed(response.getMsg());
									}
						} else {
							view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
						}
					}

				});
	}

	class RequestData extends BaseRequestData {
		
		/**
		 * The refund details travel in this field, held exactly as the caller passed them.
		 */
		OrderRefundBean params;
		
		RequestData(String user_token, OrderRefundBean params) {
			 super(user_token, "");
			 this.params = params;
		}
	}

}
