/*
 * Posts an order id and the user token to the cancelpay action under STORDERPAY_URL, a different
 * base from the one the ORDER actions use. Control runs from beginRequest's connectivity check,
 * through RequestData and BaseRequestParams, to an asynchronous xUtils POST. Its callback reports
 * to the IViewBase<String>: the server's message on error code "0", otherwise a failure text.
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
 * 取消支付
 *
 */
public class StOrder_CancelPayNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public StOrder_CancelPayNet(IViewBase<String> view) {
		super();
		this.view = view;
	}

	/**
	 * 取消支付
	 * 
	 * @param user_token
	 * @param orderId
	 */
	public void beginRequest(String user_token, String orderId) {
		// The connectivity check comes first, so an offline device gets an immediate failure and
		// no request object is built.
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}
		RequestData data = new RequestData(user_token, orderId);
		BaseRequestParams params = new BaseRequestParams();
		params.addData(data);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, STORDERPAY_URL + "/cancelpay.action",
				params, new RequestCallBack<String>() {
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
						// A reply that arrives but cannot be decoded ends up here as server_error,
						// not as the server's own message.
						if (response != null) {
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
		 * The constructor's orderId is stored as params, the same field name the other order
		 * requests use.
		 */
		RequestData(String user_token, String orderId) {
			super(user_token, "");
			params = orderId;
		}

	}

}
