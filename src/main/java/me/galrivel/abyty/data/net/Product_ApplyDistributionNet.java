/*
 * Sends action "CPR202" for one product to the product endpoint and reports the server's message
 * text to a string view. beginRequest checks connectivity and wraps the token and product id in a
 * RequestData. It serializes that with gson into the "data" field and posts it asynchronously. The
 * reply goes through responseToObj: errorcode "0" yields OnSuccess with msg and any other code
 * OnFailed with msg. A failed send or an unparsable body yields a localized message.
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

public class Product_ApplyDistributionNet extends BaseHttpServiceProxy {
	
	IViewBase<String> view;

	public Product_ApplyDistributionNet(IViewBase<String> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, String proId) {
		if (!AppContext.getInstance().isNetworkConnected()) // 网络联接异常
		{
			this.view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		RequestData requestData = new RequestData(user_token, proId);

		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(requestData));
		// Posts to cpProduct_url rather than cpMarket_url, as do the other CPR-coded classes
		// alongside it.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, this.cpProduct_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Product_ApplyDistributionNet.this.view.OnFailed(AppContext.getInstance()
								.getString(R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ServiceResponse response = null;

						try {
							// A null result and a throwing parse both end in the server_error
							// branch below.
							response = responseToObj(arg0.result);
						} catch (Exception e) {
							// unparsable response stays null and is reported as a server error
						}
						if (response != null) {
							if ("0".equals(response.getErrorcode())) // 成功
							{
								// Success carries the server's msg text rather than a typed
								// result.
								Product_ApplyDistributionNet.this.view.OnSuccess(response.getMsg());
							} else // 失败
							{

								Product_ApplyDistributionNet.this.view.OnFailed(response.getMsg());
							}
						} else // 请求失败
						{
							Product_ApplyDistributionNet.this.view.OnFailed(AppContext
									.getInstance().getString(R.string.server_error));
						}
					}
				});

	}

	private class RequestData extends BaseRequestData {
		String proId;

		RequestData(String user_token, String proId) {
			super(user_token, "CPR202");
			this.proId = proId;
		}
	}

}
