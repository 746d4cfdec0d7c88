/*
 * Fetches one order's details as a StOrderModel for an IViewBase<StOrderModel>. beginRequest posts
 * the user token and order id to the ORDER002 action under STORDER_URL. The callback decodes the
 * reply into the nested BaseResponse, which adds a typed data field to ServiceResponse. On error
 * code "0" the decoded model goes to OnSuccess; otherwise the server message or a fixed error text
 * goes to OnFailed.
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
import me.galrivel.abyty.data.model.order.StOrderModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取订单详情
 *
 */
public class StOrder_GetDetailByIdNet extends BaseHttpServiceProxy {

	IViewBase<StOrderModel> view;

	public StOrder_GetDetailByIdNet(IViewBase<StOrderModel> view) {
		super();
		this.view = view;
	}

	/**
	 * 获取订单详情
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
		httpUtils.send(HttpRequest.HttpMethod.POST, STORDER_URL + "/ORDER002.action",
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
						// The TypeToken names BaseResponse, so Gson fills data as a StOrderModel;
						// decoding into plain ServiceResponse would have no field to hold it.
						Type type = new TypeToken<BaseResponse>() {
						}.getType();
						try {
							response = gson.fromJson(arg0.result, type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (response != null) {
							if ("0".equals(response.getErrorcode())) {
								// If the reply has code "0" but no data field, Gson leaves data
								// null and the view receives null.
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
		int pageNum;
		String params;

		RequestData(String user_token, String params) {
			super(user_token, "");
			this.params = params;
		}

	}

	/**
	 * Response shape for this request: the shared ServiceResponse fields plus the order detail in
	 * data.
	 */
	class BaseResponse extends ServiceResponse {
		StOrderModel data;
	}
}
