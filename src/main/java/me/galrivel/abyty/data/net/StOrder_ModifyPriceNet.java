/*
 * Sends a new order amount for a customer order (ORDER005 under STORDER_URL) and reports the
 * outcome to an IViewBase<String>. beginRequest checks connectivity, wraps the token, order id and
 * payment in RequestData and posts it. The reply carries no payload, so it is parsed as a bare
 * ServiceResponse.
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

/**
 * 服务： ORDER005 描述： 修改订单金额（客户）
 */
public class StOrder_ModifyPriceNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public StOrder_ModifyPriceNet(IViewBase<String> view) {
		this.view = view;
	}

	/**
	 * payment is passed as a string and is not parsed or range-checked here, so its format is left
	 * to the caller.
	 */
	public void beginRequest(String user_token, String orderId,
			String payment) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		RequestData requestInfo = new RequestData(user_token, orderId, payment);
		
		BaseRequestParams param = new BaseRequestParams();
		param.addData(requestInfo);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, STORDER_URL + "/ORDER005.action", param,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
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

						// A null response means the body failed to parse; that case and any
						// non-"0" code both end in OnFailed.
						if (response != null) {
							if ("0".equals(response.getErrorcode())) {
								// The reply has no data, so on success the server's message is
								// handed to the view as the result string.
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
		String orderId;
		String payment;
		RequestData(String user_token,  String orderId, String payment) {
			super(user_token, "");
			this.orderId = orderId;
			this.payment = payment;
		}
	}

}
