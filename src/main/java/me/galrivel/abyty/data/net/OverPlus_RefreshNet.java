/*
 * Sends action "CPM205" for one OverPlus record to the market endpoint and reports the server's
 * message text to a string view. It checks connectivity, then posts the gson-serialized
 * RequestData (token, code and id) as the "data" field and handles the asynchronous reply. No
 * typed payload is expected. The reply is parsed by the shared responseToObj into a plain
 * ServiceResponse, and on success its msg becomes the value passed to OnSuccess.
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

public class OverPlus_RefreshNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public OverPlus_RefreshNet(IViewBase<String> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, String overplusId) {

		if (!AppContext.getInstance().isNetworkConnected()) // 网络联接异常
		{
			this.view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		RequestData requestData = new RequestData(user_token, overplusId);

		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(requestData));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, this.cpMarket_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						OverPlus_RefreshNet.this.view.OnFailed(AppContext.getInstance()
								.getString(R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ServiceResponse response = null;

						try {
							// The inherited parser is used instead of a local ResponseData because
							// only errorcode and msg are read.
							response = BaseHttpServiceProxy.responseToObj(arg0.result);
						} catch (Exception e) {
							// unparsable response stays null and is reported as a server error
						}
						if (response != null) {
							if ("0".equals(response.getErrorcode())) // 成功
							{
								// The same msg field feeds both outcomes, so the view tells them
								// apart only by which method is called.
								OverPlus_RefreshNet.this.view.OnSuccess(response.getMsg());

							} else // 失败
							{

								OverPlus_RefreshNet.this.view.OnFailed(response.getMsg());
							}
						} else // 请求失败
						{
							OverPlus_RefreshNet.this.view.OnFailed(AppContext.getInstance()
									.getString(R.string.server_error));
						}
					}
				});

	}

	private class RequestData extends BaseRequestData {

		String overplusId;

		RequestData(String user_token, String overplusId) {
			// Fixes the action code, so callers pass only the token and the record id.
			super(user_token, "CPM205");
			this.overplusId = overplusId;

		}
	}
}
