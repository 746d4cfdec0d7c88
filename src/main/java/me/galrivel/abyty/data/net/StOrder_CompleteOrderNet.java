/*
 * Posts an order id and the user token to the paytoseller action under STORDERPAY_URL and reports
 * the result to an IViewBase<String>. beginRequest fails fast when offline; otherwise the xUtils
 * callback decodes the reply into ServiceResponse. An error code of "0" sends the server's message
 * to OnSuccess. Any other code, an unreadable reply or a transport error goes to OnFailed.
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
 * 订单完成
 * 
 *
 */
public class StOrder_CompleteOrderNet extends BaseHttpServiceProxy {

	/**
	 * Shared by every beginRequest call on this instance, so replies from overlapping calls arrive
	 * here in the order they complete.
	 */
	IViewBase<String> view;

	public StOrder_CompleteOrderNet(IViewBase<String> view) {
		super();
		this.view = view;
	}

	/**
	 * 订单完成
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
		httpUtils.send(HttpRequest.HttpMethod.POST, STORDERPAY_URL + "/paytoseller.action",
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
						if (response != null) {
							// On success the view receives only the server's msg, with no payload.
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
