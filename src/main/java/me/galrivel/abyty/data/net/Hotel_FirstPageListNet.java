/*
 * Fetches a list of hotels using only the user token and an action code, posting to hotel_url and
 * delivering the parsed hotelList to a view callback. beginRequest returns at once, and the
 * anonymous callback later reports either the list or a failure message.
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
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Hotel_FirstPageListNet extends BaseHttpServiceProxy {

	IViewBase<List<HotelModel>> view;

	public Hotel_FirstPageListNet(IViewBase<List<HotelModel>> v) {
		view = v;
	}

	public void beginRequest(String user_token) {

		// With no network, the view gets the failure message synchronously and nothing is sent.
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}

		// No extra fields are needed, so the base request class is sent as is, serialised to JSON
		// in the "data" body parameter.
		BaseRequestData req = new BaseRequestData(user_token, "CPMH000");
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
							// If parsing throws, rs remains null and the view gets the generic
							// server error.
							rs = gson.fromJson(arg0.result, type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (rs != null) {
							if ("0".equals(rs.getErrorcode())) {
								// hotelList is passed unchanged and is null if the reply had no
								// such key.
								view.OnSuccess(rs.hotelList);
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

		List<HotelModel> hotelList;
	}
}
