/*
 * Asks the server to compute a refund amount (ORDER102 under STORDER_URL) from a RefundFeeBean and
 * reports the result to an IViewBase<String>. beginRequest checks connectivity, wraps the token
 * and bean in RequestData and posts it through BaseRequestParams. The callback parses the reply
 * into ResponseData; the amount arrives as a string in data, not as a number.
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
import me.galrivel.abyty.data.model.order.RefundFeeBean;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 服务： ORDER102
 * 描述： 计算退款金额
 */
public class StOrder_GetRefundFeeNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public StOrder_GetRefundFeeNet(IViewBase<String> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, RefundFeeBean feeInfo) {
		
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		RequestData requestInfo = new RequestData(user_token, feeInfo);
		
		BaseRequestParams param = new BaseRequestParams();
		param.addData(requestInfo);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, STORDER_URL + "/ORDER102.action", param,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						ResponseData response = null;
						Type type = new TypeToken<ResponseData>() {
						}.getType();
						try {
							// Malformed JSON leaves response null, which the else branch turns
							// into server_error.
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
							view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
						}
					}

				});
	}

	/**
	 * data is declared as a String, so the amount is passed on exactly as the server formatted it;
	 * a missing field reaches OnSuccess as null.
	 */
	class ResponseData extends ServiceResponse {
		String data;
	}

	class RequestData extends BaseRequestData {
		/**
		 * Holds the caller's bean as given; nothing here validates it before sending.
		 */
		RefundFeeBean params;
		RequestData(String user_token ,RefundFeeBean params) {
			 super(user_token, "");
			 this.params = params;
		}
	}
}
