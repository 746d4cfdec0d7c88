/*
 * Posts a reply to a question on a purchase demand and reports the server's message back to the
 * view. beginRequest checks connectivity, then sends act CPS402 with the demand id, the user id
 * and the reply text as one gson-encoded "data" field. The reply goes through responseToObj. The
 * same msg string reaches OnSuccess or OnFailed, depending on whether errorcode is "0".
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

public class Demand_ReplyAskInfoNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public Demand_ReplyAskInfoNet(IViewBase<String> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, String selectId,
			String userId, String discussContent) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}

		// All three values go out unchanged; an empty or null discussContent is not rejected
		// before the request.
		RequestData data = new RequestData(user_token, "CPS402", selectId,userId,discussContent);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(data));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, cpSelect_url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ServiceResponse response = null;

						try {
							// Any exception leaves response null and
							// ends in server_error.
							response = responseToObj(arg0.result);
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (response != null) {
							if ("0".equals(response.getErrorcode())) {
								// On success the view receives only the server's msg text; this
								// reply carries no data payload.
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
	 * gson reads these fields through reflection, which the compiler cannot see, so each one
	 * carries an unused-warning suppression.
	 */
	class RequestData extends BaseRequestData {
		RequestData(String user_token, String act, String selectId,String userId,String discussContent) {
			super(user_token, act);
			this.selectId = selectId;
			this.userId = userId;
			this.discussContent = discussContent;
		}

		@SuppressWarnings("unused")
		String selectId;
		@SuppressWarnings("unused")
		String userId;
		@SuppressWarnings("unused")
		String discussContent;
	}
}
