/*
 * Loads the details of one hotel by its id, posting to hotel_url, and passes the resulting
 * DetailBaseModel to a view callback. The request runs asynchronously, and the callback parses
 * BaseResponse to report either hotelInfo or a failure message.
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

public class Hotel_GetDetailNet extends BaseHttpServiceProxy {

	IViewBase<DetailBaseModel> view;

	public Hotel_GetDetailNet(IViewBase<DetailBaseModel> v) {
		view = v;
	}

	public void beginRequest(String user_token, String hId) {
		// No request is sent while offline, and the view is told straight away.
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}
		// The hotel id travels as hId inside the JSON "data" body parameter.
		RequestData req = new RequestData(user_token, "CPMH101", hId);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(req));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, hotel_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						BaseResponse rs = null;
						Type type = new TypeToken<BaseResponse>() {
						}.getType();
						try {
							// Parse errors are printed and leave rs null, which leads to the
							// generic server error.
							rs = gson.fromJson(arg0.result, type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (rs != null) {
							if ("0".equals(rs.getErrorcode())) {
								// Even with code "0", hotelInfo is null if the reply lacks it, and
								// the view receives it as is.
								view.OnSuccess(rs.hotelInfo);
							} else {
								view.OnFailed(rs.getMsg());
							}
						} else {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_error));
						}
					}
				});
	}

	class BaseResponse extends ServiceResponse {

		DetailBaseModel hotelInfo;
	}

	/**
	 * The field name hId is the key the server reads.
	 */
	class RequestData extends BaseRequestData {

		String hId;

		RequestData(String userToken, String act, String hId) {
			super(userToken, act);
			this.hId = hId;
		}
	}
}
