/*
 * Fetches the detail of one scenic spot for a view. beginRequest checks connectivity, then wraps
 * the token and spot id in a RequestData. It posts that request as JSON in the "data" form field
 * to the inherited scenic_url and parses the reply into BaseResponse. The view hears back through
 * OnFailed in three cases, each with a local string: when offline, when the server can't be
 * reached, or when the reply can't be parsed. A nonzero error code also goes to OnFailed, with the
 * server's message. Otherwise the view gets OnSuccess with scenicInfo.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DetailBaseModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 景点详情
 */
public class Scenic_GetDetailNet extends BaseHttpServiceProxy {

	/**
	 * Receives every outcome; it is set once in the constructor and read later by the asynchronous
	 * callback.
	 */
	IViewBase<DetailBaseModel> view;

	public Scenic_GetDetailNet(IViewBase<DetailBaseModel> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, String sId) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			this.view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
		} else {
			RequestData reqData = new RequestData(user_token, "CPMT101", sId);

			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(reqData));

			HttpUtils utils = new HttpUtils();

			utils.send(HttpRequest.HttpMethod.POST, scenic_url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_dont_access));
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							BaseResponse resp = null;

							// BaseResponse is not generic, so this token resolves to the same type
							// as BaseResponse.class.
							Type getType = new TypeToken<BaseResponse>() {
							}.getType();
							try {
								resp = gson.fromJson(responseInfo.result, getType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}

							// A null resp means the body was empty or was not valid JSON.
							// Comparing against the "0" literal also sends a null error code to
							// the failure branch.
							if (resp != null) {
								if ("0".equals(resp.getErrorcode())) {
									view.OnSuccess(resp.scenicInfo);
								} else {
									view.OnFailed(resp.getMsg());
								}
							} else {
								view.OnFailed(AppContext.getInstance()
										.getString(R.string.server_error));
							}
						}
					});
		}
	}

	/**
	 * Under Gson's default naming the field name becomes the JSON key, so renaming sId changes
	 * what the server receives.
	 */
	class RequestData extends BaseRequestData {

		String sId;

		RequestData(String user_token, String ac, String sId) {
			super(user_token, ac);
			this.sId = sId;
		}

	}

	class BaseResponse extends ServiceResponse {

		/**
		 * Gson leaves this null when the reply lacks the key, and OnSuccess then passes null on.
		 */
		DetailBaseModel scenicInfo;
	}

}
