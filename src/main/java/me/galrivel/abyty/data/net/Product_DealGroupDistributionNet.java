/*
 * Sends action "CPR203" to the product endpoint with a product id, a distribution user id and a
 * distribution state, and reports the server's message text to a string view. When offline,
 * beginRequest returns early with the network message. Otherwise it builds a RequestData,
 * serializes it with gson into the "data" field and posts it asynchronously. The reply is parsed
 * with responseToObj: errorcode "0" leads to OnSuccess(msg) and other codes to OnFailed(msg).
 * Transport or parse failures lead to localized messages.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.IViewBase;

public class Product_DealGroupDistributionNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public Product_DealGroupDistributionNet(IViewBase<String> view) {
		this.view = view;
	}

	// CPR203 产品集团下分销处理
	public void beginRequest(String user_token, String proId, String distUserId, String distState) {

		if (!AppContext.getInstance().isNetworkConnected()) // 网络联接异常
		{
			this.view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		RequestData requestData = new RequestData(user_token, proId, distUserId, distState);

		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(requestData));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, this.cpProduct_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Product_DealGroupDistributionNet.this.view.OnFailed(AppContext.getInstance()
								.getString(R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ServiceResponse response = null;

						try {
							// Only status and msg are read, so the generic ServiceResponse is
							// enough.
							response = responseToObj(arg0.result);
						} catch (Exception e) {
							// unparsable response stays null and is reported as a server error
						}
						if (response != null) {
							if ("0".equals(response.getErrorcode())) // 成功
							{
								// Success and failure both pass msg, so the view can tell them
								// apart only by the callback it receives.
								Product_DealGroupDistributionNet.this.view.OnSuccess(response
										.getMsg());
							} else // 失败
							{

								Product_DealGroupDistributionNet.this.view
										.OnFailed(response.getMsg());
							}
						} else // 请求失败
						{
							Product_DealGroupDistributionNet.this.view.OnFailed(AppContext
									.getInstance().getString(R.string.server_error));
						}
					}
				});

	}

	private class RequestData extends BaseRequestData {
		String proId;
		String distUserId;
		String distState;

		RequestData(String user_token, String proId, String distUserId, String distState) {
			// The code is fixed, so every instance sends the same action.
			super(user_token, "CPR203");
			this.proId = proId;
			this.distUserId = distUserId;
			this.distState = distState;
		}
	}

}
