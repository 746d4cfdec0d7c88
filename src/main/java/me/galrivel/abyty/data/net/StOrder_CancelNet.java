/*
 * Cancels an order by sending its id with the user token to the ORDER003 action under STORDER_URL,
 * then reports the result to an IViewBase<String>. beginRequest returns before the reply arrives.
 * The xUtils callback later calls OnSuccess with the server's message, or OnFailed with that
 * message or a fixed error text. Separate calls share nothing except the view.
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
 * 取消订单
 *
 */
public class StOrder_CancelNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public StOrder_CancelNet(IViewBase<String> view) {
		super();
		this.view = view;
	}

	/**
	 * 取消订单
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
		// RequestData, params and HttpUtils are built fresh on each call, so overlapping calls do
		// not interfere, except that they report to the same view.
		RequestData data = new RequestData(user_token, orderId);
		BaseRequestParams params = new BaseRequestParams();
		params.addData(data);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, STORDER_URL + "/ORDER003.action",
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
						// A null response means the body could not be decoded, either through a
						// caught JsonSyntaxException or because Gson returned null.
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
