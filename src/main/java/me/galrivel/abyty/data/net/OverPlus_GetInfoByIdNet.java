/*
 * Loads a single OverPlusModel by id from the market endpoint and reports it to the view given at
 * construction. After a connectivity check, a RequestData carrying the token, the action code
 * "CPM203" and the id is serialized by gson into the "data" field of an asynchronous POST. The
 * reply is parsed into ResponseData. An errorcode of "0" delivers cpOverplus and any other code
 * delivers the server message. Transport or parse failures deliver localized strings.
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
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class OverPlus_GetInfoByIdNet extends BaseHttpServiceProxy {

	IViewBase<OverPlusModel> view;

	public OverPlus_GetInfoByIdNet(IViewBase<OverPlusModel> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, String overplusId) {

		// An offline device gets the network message right away, and no request is built.
		if (!AppContext.getInstance().isNetworkConnected()) {
			// 网络联接异常
			this.view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		RequestData requestData = new RequestData(user_token, overplusId);

		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(requestData));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, cpMarket_url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						OverPlus_GetInfoByIdNet.this.view.OnFailed(AppContext.getInstance()
								.getString(R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						ResponseData response = null;

						try {
							// A parse exception is swallowed so that the null check below turns it
							// into the server_error message instead of letting it escape the
							// callback.
							response = gson.fromJson(arg0.result, ResponseData.class);
						} catch (Exception e) {
							// unparsable response stays null and is reported as a server error
						}

						if (response != null) {
							if ("0".equals(response.getErrorcode())) // 成功
							{
								// cpOverplus is passed as parsed, so if the reply omits it, the
								// view receives null together with a success code.
								OverPlus_GetInfoByIdNet.this.view
										.OnSuccess(response.cpOverplus);
							} else {
								// 失败
								OverPlus_GetInfoByIdNet.this.view.OnFailed(response.getMsg());
							}
						} else
						// 请求失败
						{
							OverPlus_GetInfoByIdNet.this.view.OnFailed(AppContext.getInstance()
									.getString(R.string.server_error));
						}

					}
				});
	}

	private class RequestData extends BaseRequestData {
		String overplusId;

		RequestData(String user_token, String overplusId) {
			// The action code is fixed here, so callers supply only the token and the id.
			super(user_token, "CPM203");
			this.overplusId = overplusId;
		}
	}

	private class ResponseData extends ServiceResponse {
		OverPlusModel cpOverplus;
	}
}
