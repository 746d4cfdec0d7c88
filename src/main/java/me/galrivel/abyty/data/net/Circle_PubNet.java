/*
 * Publishes a new circle post and returns the id the server assigns to it. beginRequest wraps the
 * token, action "CPCR001" and the CircleModel in a RequestData, serializes it into the "data" form
 * field and posts it to cpCircle_url. The reply is parsed into ResponseData, and the view gets
 * either circleId or the server message. Circle_UploadImgInfoNet takes a circleId argument, so a
 * caller publishes here first to obtain one.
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
import me.galrivel.abyty.data.model.CircleModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 找伙伴-发吧
 * 
 */
public class Circle_PubNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public Circle_PubNet(IViewBase<String> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, CircleModel circleInfo) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
		} else {
			// The whole CircleModel is nested inside the request JSON as its circleInfo member,
			// serialized by Gson's reflection over its fields.
			RequestData data = new RequestData(user_token, "CPCR001",
					circleInfo);

			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(data));
			new HttpUtils().send(HttpRequest.HttpMethod.POST, cpCircle_url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_dont_access));

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							ResponseData response = null;
							try {
								response = gson.fromJson(arg0.result,
										ResponseData.class);
							} catch (Exception e) {
								// A parse error is printed and then treated like an unreadable
								// reply: response stays null and ends as server_error.
								e.printStackTrace();

							}
							if (response != null) {
								if ("0".equals(response.getErrorcode())) {
									// The view receives only the id string, not the model that was
									// sent.
									view.OnSuccess(response.circleId);
								} else {
									view.OnFailed(response.getMsg());
								}
							} else {
								view.OnFailed(AppContext.getInstance()
										.getString(R.string.server_error));
							}
						}
					});
		}
	}

	class RequestData extends BaseRequestData {

		CircleModel circleInfo;

		RequestData(String user_token, String act, CircleModel circleInfo) {
			super(user_token, act);
			this.circleInfo = circleInfo;
		}
	}

	/**
	 * Gson fills circleId from the matching reply key; errorcode and msg are read through the
	 * inherited ServiceResponse getters.
	 */
	class ResponseData extends ServiceResponse {
		String circleId;		
	}
}
