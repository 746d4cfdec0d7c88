/*
 * Loads DefineDataModel entries for a given cName and passes them to a view callback. RequestData
 * fixes its action code in its constructor, and beginRequest posts it to hotel_url as the "data"
 * body parameter. The asynchronous callback decodes ResponseData and copies its dicList into a new
 * list before reporting.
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
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Hotel_GetDicDataNet extends BaseHttpServiceProxy {

	IViewBase<List<DefineDataModel>> view;

	public Hotel_GetDicDataNet(IViewBase<List<DefineDataModel>> v) {
		view = v;
	}

	public void beginRequest(String user_token, String cName) {

		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}
		// cName is the only value the caller chooses; the action code is set inside RequestData.
		RequestData req = new RequestData(user_token, cName);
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
						ResponseData responseData = null;
						Type type = new TypeToken<ResponseData>() {
						}.getType();
						// Every parsing exception is swallowed without logging, so a bad body
						// shows up only as the generic server error.
						try {
							responseData = gson
									.fromJson(arg0.result, type);
						} catch (Exception e) {
						}
						if (responseData != null) {
							if ("0".equals(responseData.getErrorcode())) {
								// The view always gets a non-null fresh list. A null dicList gives
								// OnSuccess with an empty list, while three entries give a
								// three-item copy in the same order.
								List<DefineDataModel> dicData = new ArrayList<DefineDataModel>();
								for (int i = 0; responseData.dicList != null && i < responseData.dicList
										.size(); i++) {
									DefineDataModel dataObj = responseData.dicList
											.get(i);
									dicData.add(dataObj);
								}
								view.OnSuccess(dicData);
							} else {
								// A non-zero or missing code forwards the server's message.
								view.OnFailed(responseData.getMsg());
							}
						} else {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_error));
						}
					}
				});
	}

	private class ResponseData extends ServiceResponse {

		List<DefineDataModel> dicList;
	}

	/**
	 * Private, so only this class builds these requests.
	 */
	private class RequestData extends BaseRequestData {

		String cName;

		private RequestData(String user_token, String cName) {
			super(user_token, "CPMS001");
			this.cName = cName;
		}

	}

}
