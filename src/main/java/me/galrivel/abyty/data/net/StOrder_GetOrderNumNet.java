/*
 * Fetches a StOrderNumBean for an IViewBase<StOrderNumBean> by posting the user token and an id
 * string to the ORDER008 action under STORDER_URL. The callback decodes the reply into the nested
 * BaseResponse and hands data to OnSuccess when the error code is "0". Any other code, an
 * unreadable reply or a transport failure goes to OnFailed, with the server message or a fixed
 * text.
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
import me.galrivel.abyty.data.model.order.StOrderNumBean;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取订单卖出和买入的数量
 *
 */
public class StOrder_GetOrderNumNet extends BaseHttpServiceProxy {

	IViewBase<StOrderNumBean> view;

	public StOrder_GetOrderNumNet(IViewBase<StOrderNumBean> view) {
		super();
		this.view = view;
	}

	/**
	 * 获取订单卖出和买入的数量
	 * 
	 * @param user_token
	 * @param orderId
	 */
	public void beginRequest(String user_token, String orderId) {
		// When offline, OnFailed fires synchronously inside beginRequest, before it returns; every
		// other outcome arrives later through the callback.
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}
		RequestData data = new RequestData(user_token, orderId);
		BaseRequestParams params = new BaseRequestParams();
		params.addData(data);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, STORDER_URL + "/ORDER008.action",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// 服务器无法访问
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						BaseResponse response = null;
						Type type = new TypeToken<BaseResponse>() {
						}.getType();
						try {
							response = gson.fromJson(arg0.result, type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (response != null) {
							if ("0".equals(response.getErrorcode())) {
								view.OnSuccess(response.data);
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
			// The id argument is stored unchanged as params, and nothing here checks it for null
			// or empty.
			this.params = params;
		}

	}

	/**
	 * Typed response that lets Gson decode data as a StOrderNumBean.
	 */
	class BaseResponse extends ServiceResponse {
		StOrderNumBean data;
	}
}
