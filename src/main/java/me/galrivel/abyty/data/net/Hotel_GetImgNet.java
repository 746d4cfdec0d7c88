/*
 * Gets the image list for one hotel id from hotel_url and delivers it to a view callback.
 * RequestData fixes its action code, and beginRequest posts it asynchronously as the "data" body
 * parameter. The callback decodes ResponseData and reports hotelImgList or a failure.
 */
package me.galrivel.abyty.data.net;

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
import me.galrivel.abyty.data.model.ImageBaseModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Hotel_GetImgNet extends BaseHttpServiceProxy {

	IViewBase<List<ImageBaseModel>> view;

	public Hotel_GetImgNet(IViewBase<List<ImageBaseModel>> v) {
		view = v;
	}

	public void beginRequest(String user_token, String hId) {
		// No network means an immediate failure report and no request.
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}
		RequestData req = new RequestData(user_token, hId);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(req));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, hotel_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getResources()
								.getString(R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ResponseData responseData = null;
						Type type = new TypeToken<ResponseData>() {
						}.getType();
						try {
							// All parse exceptions are swallowed silently, leaving responseData
							// null.
							responseData = gson.fromJson(arg0.result, type);
						} catch (Exception e) {
						}
						if (responseData != null) {
							if ("0".equals(responseData.getErrorcode())) {
								view.OnSuccess(responseData.hotelImgList);
							} else {
								// A non-zero code reports the generic server error here, not the
								// server's own message as the other requests in this package do.
								view.OnFailed(AppContext.getInstance()
										.getString(R.string.server_error));
							}
						} else {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_error));
						}
					}
				});
	}

	/**
	 * hotelImgList is filled by field name from the reply and passed to the view unchanged,
	 * possibly null.
	 */
	class ResponseData extends ServiceResponse {

		List<ImageBaseModel> hotelImgList;
	}

	class RequestData extends BaseRequestData {

		String hId;

		RequestData(String userToken, String hId) {
			super(userToken, "CPMH400");
			this.hId = hId;
		}
	}
}
