/*
 * Cancels a hotel order through the action ORDER002 and reports the server's message back to a
 * view. beginRequest fails at once when offline. Otherwise it wraps the token and the
 * OrderParamsInfo in RequestData, adds that to a BaseRequestParams and POSTs to NCOrder_url with
 * /ORDER002.action appended. The reply is read as a bare ServiceResponse, so only its code and
 * message are used: code "0" passes the message to OnSuccess, and other codes pass it to OnFailed.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.OrderParamsInfo;
import me.galrivel.abyty.viewutils.IViewBase;

/*
 * 
 * 取消订单
 */
public class NcHotel_CancelOrderNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public NcHotel_CancelOrderNet(IViewBase<String> v) {
		view = v;
	}

	public void beginRequest(String user_token, OrderParamsInfo info) {

		if (!AppContext.getInstance().isNetworkConnected()) {
			this.view
					.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		RequestData rd = new RequestData(user_token, "ORDER002",info);

		BaseRequestParams params = new BaseRequestParams();
		params.addData(rd);

		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, NCOrder_url+"/ORDER002.action", params,
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ServiceResponse rd = null; 
				try {
					rd = gson.fromJson(responseInfo.result, ServiceResponse.class);
				} catch (JsonSyntaxException e1) {
					e1.printStackTrace();
				}

				if (rd != null) {
					if ("0".equals(rd.getErrorcode())) {
						// The success value is the server's message text, not order data, so the
						// view gets whatever text the server returned, which may be null.
						view.OnSuccess(rd.getMsg());
					} else {
						view.OnFailed(rd.getMsg());
					}

				} else {
					view.OnFailed(AppContext.getInstance().getString(
							R.string.server_error));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A transport failure hands the library's own msg string to the view, rather than
				// a resource string.
				view.OnFailed(msg);
			}
		});
	}

	class RequestData extends BaseRequestData{

		/**
		 * Gson writes this under the key params, the same nesting the order list request uses.
		 */
		OrderParamsInfo params;

		RequestData(String user_token, String act,OrderParamsInfo info) {
			super(user_token, act);
			this.params = info;
		}
	}
}
