/*
 * Submits a refund application for an order and reports the outcome to an IViewBase<String>.
 * beginRequest checks connectivity, packs the user token and an OrderRefundBean into RequestData
 * inside BaseRequestParams, and posts them asynchronously with xUtils to the ORDER009 action under
 * STORDER_URL. The callback decodes the reply into ServiceResponse and hands the view either the
 * server's message or a fixed error text looked up through AppContext.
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
 * 申请退款
 *
 */
public class StOrder_ApplyRefundNet extends BaseHttpServiceProxy {

	/**
	 * Set once by the constructor and called on every path without a null check, so it must not be
	 * null.
	 */
	IViewBase<String> view;

	public StOrder_ApplyRefundNet(IViewBase<String> view) {
		super();
		this.view = view;
	}

	/**
	 * 申请退款
	 * 
	 * @param user_token
	 * @param refundInfo
	 */
	public void beginRequest(String user_token, OrderRefundBean refundInfo) {
		// When offline, the view gets the network_not_connect text at once and nothing is sent.
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}
		RequestData data = new RequestData(user_token, refundInfo);
		BaseRequestParams params = new BaseRequestParams();
		params.addData(data);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, STORDER_URL + "/ORDER009.action",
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
							// Malformed JSON is only logged, which leaves response null for the
							// server_error branch below.
							response = gson.fromJson(arg0.result, type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (response != null) {
							// Starting from the literal keeps a missing errorcode from throwing,
							// and such a reply counts as a failure.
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
		OrderRefundBean params;

		RequestData(String user_token, OrderRefundBean params) {
			super(user_token, "");
			this.params = params;
		}

	}

}
