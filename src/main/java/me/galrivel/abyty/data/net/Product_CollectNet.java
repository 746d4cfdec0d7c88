/*
 * Sets the collect state of one product through action "CPR201" and reports the server's message
 * text to a string view. The state and product id are passed unchanged as strings, together with
 * the token, in a RequestData. gson serializes it into the "data" field of an asynchronous POST to
 * the product endpoint. Connectivity is checked first. After that, the reply's errorcode decides
 * between OnSuccess and OnFailed, both carrying msg, while transport or parse failures carry
 * localized strings.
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

public class Product_CollectNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public Product_CollectNet(IViewBase<String> view) {
		this.view = view;
	}

	// CPR201 产品收藏
	public void beginRequest(String user_token, String collectState, String proId) {

		if (!AppContext.getInstance().isNetworkConnected()) // 网络联接异常
		{
			this.view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		RequestData requestData = new RequestData(user_token, collectState, proId);

		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(requestData));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, this.cpProduct_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Product_CollectNet.this.view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ServiceResponse response = null;

						try {
							// Only errorcode and msg are needed, so the shared responseToObj
							// parser is enough.
							response = responseToObj(arg0.result);
						} catch (Exception e) {
							// unparsable response stays null and is reported as a server error
						}
						if (response != null) {
							// A missing errorcode does not match "0" and is therefore treated as a
							// failure.
							if ("0".equals(response.getErrorcode())) // 成功
							{
								Product_CollectNet.this.view.OnSuccess(response.getMsg());
							} else // 失败
							{

								Product_CollectNet.this.view.OnFailed(response.getMsg());
							}
						} else // 请求失败
						{
							Product_CollectNet.this.view.OnFailed(AppContext.getInstance()
									.getString(R.string.server_error));
						}
					}
				});

	}

	private class RequestData extends BaseRequestData {
		String collectState;
		String proId;

		RequestData(String user_token, String collectState, String proId) {
			super(user_token, "CPR201");
			this.collectState = collectState;
			this.proId = proId;
		}
	}

}
