/*
 * Sends an order id with the user token to the ORDER007 action under STORDER_URL, the delete-order
 * request, and reports the result to an IViewBase<String>. The request is sent only when
 * AppContext reports a network connection. The xUtils callback then turns the reply into exactly
 * one call on the view. The three fixed failure texts keep a not-connected, unreachable or
 * undecodable case distinct from a message the server sent.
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
 * 删除订单
 *
 */
public class StOrder_DeleteNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public StOrder_DeleteNet(IViewBase<String> view) {
		super();
		this.view = view;
	}

	/**
	 * 删除订单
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
		// RequestData lets BaseRequestData carry the token, and addData attaches the whole object
		// to the params passed to send.
		RequestData data = new RequestData(user_token, orderId);
		BaseRequestParams params = new BaseRequestParams();
		params.addData(data);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, STORDER_URL + "/ORDER007.action",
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
						// Success needs a decoded reply whose errorcode equals "0"; a null code is
						// treated as a failure.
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

		RequestData(String user_token, String params) {
			super(user_token, "");
			this.params = params;
		}

	}

}
