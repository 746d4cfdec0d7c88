/*
 * Asks the server to cancel an earlier refund application for one order, identified only by its
 * id, and reports the server's message to an IViewBase<String>. beginRequest returns early when
 * offline; otherwise it posts the token and order id to the ORDER100 action under STORDER_URL.
 * Transport failures, undecodable replies and non-zero error codes all reach OnFailed, each with a
 * different text.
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
 * 取消申请退款
 *
 */
public class StOrder_CancelApplyRefundNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public StOrder_CancelApplyRefundNet(IViewBase<String> view) {
		super();
		this.view = view;
	}

	/**
	 * 取消申请退款
	 * 
	 * @param user_token
	 * @param orderId
	 */
	public void beginRequest(String user_token, String orderId) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}
		RequestData data = new RequestData(user_token, orderId);
		BaseRequestParams params = new BaseRequestParams();
		params.addData(data);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, STORDER_URL + "/ORDER100.action",
				params, new RequestCallBack<String>() {
					// Any transport failure shows the fixed server_dont_access text, and the
					// library's error and msg are dropped.
					@Override
					public void onFailure(HttpException error, String msg) {
						// 服务器无法访问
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
						if (response != null) {
							// Only the string "0" means success, and then the view gets the
							// server's msg rather than any data.
							if ("0".equals(response.getErrorcode())) {
								view.OnSuccess(response.getMsg());
							} else {
								view.OnFailed(response.getMsg());
							}
						} else {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_error));
						}
					}
				});
	}

	class RequestData extends BaseRequestData {
		String params;

		/**
		 * The order id travels as the params field beside the token kept by BaseRequestData.
		 */
		RequestData(String user_token, String params) {
			super(user_token, "");
			this.params = params;
		}

	}

}
