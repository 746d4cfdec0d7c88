/*
 * Sends a single id to the distributor CD005 action and reports the server's message to the view.
 * The flow is a connectivity check, then a RequestData with an empty act and the id as params,
 * added through BaseRequestParams and posted to DISTRIBUTOR_URL. gson then parses the reply into a
 * ServiceResponse. Errorcode "0" leads to OnSuccess with msg. Any other code, a parse failure or a
 * transport error leads to OnFailed.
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
import me.galrivel.abyty.viewutils.IViewBase;

public class Dsitributor_DeleteNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public Dsitributor_DeleteNet(IViewBase<String> view) {
		this.view = view;
	}

	/**
	 * id is sent as given; a null or empty id is not filtered out before the request.
	 */
	public void beginRequest(String user_token, String id) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}

		RequestData data = new RequestData(user_token, id);
		BaseRequestParams params = new BaseRequestParams();
		params.addData(data);

		HttpUtils httpUtils = new HttpUtils();
		// The action name in the path selects the operation. The callback runs after the request
		// completes, so beginRequest returns before any result reaches the view.
		httpUtils.send(HttpRequest.HttpMethod.POST, DISTRIBUTOR_URL + "/CD005.action",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ServiceResponse response = null;
						Type type = new TypeToken<ServiceResponse>() {
						}.getType();
						try {
							response = gson.fromJson(arg0.result, type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}

						// A null response here means parsing failed, and it is reported as
						// server_error instead of the server's own message.
						if (response != null) {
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

	/**
	 * The id is sent as the params string next to the token held by BaseRequestData.
	 */
	class RequestData extends BaseRequestData {
		RequestData(String user_token, String params) {
			super(user_token, "");
			this.params = params;
		}

		String params;
	}
}
