/*
 * Fetches the detail of one price package by its id, tId. beginRequest bails out while offline.
 * Otherwise it posts a RequestData with the token, a fixed action code and tId as JSON in the
 * "data" form field. The reply is parsed through a TypeToken into ResponseData. The view gets the
 * Price_SceniclModel on error code "0" and the server's message on any other code. It gets a local
 * string when the request fails or the reply can't be parsed.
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

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.Price_SceniclModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 套餐详情
 * 
 */
public class Scenic_GetPriceDetailNet extends BaseHttpServiceProxy {

	/**
	 * The only receiver of results; it is captured once and used from the asynchronous callback.
	 */
	IViewBase<Price_SceniclModel> view;

	public Scenic_GetPriceDetailNet(IViewBase<Price_SceniclModel> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, String tId) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			this.view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
		} else {
			RequestData reqData = new RequestData(user_token, "CPMT302", tId);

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
							ResponseData responseData = null;

							// The token gives the same type as ResponseData.class, because
							// ResponseData declares no type parameters.
							Type type = new TypeToken<ResponseData>() {
							}.getType();
							// All exceptions are caught and dropped, so a malformed body ends in
							// the null branch below.
							try {
								responseData = gson.fromJson(responseInfo.result,
										type);
							} catch (Exception e) {
							}

							if (responseData != null) {
								// A null error code fails the comparison and reaches OnFailed with
								// whatever getMsg returns.
								if ("0".equals(responseData.getErrorcode())) {
									view.OnSuccess(responseData.priceInfo);
								} else {
									view.OnFailed(responseData.getMsg());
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
	 * Carries tId rather than sId. Under Gson's default naming the key sent is "tId".
	 */
	class RequestData extends BaseRequestData {

		String tId;

		RequestData(String user_token, String ac, String tId) {
			super(user_token, ac);
			this.tId = tId;
		}

	}

	class ResponseData extends ServiceResponse {

		/**
		 * Null when the reply has no such key; OnSuccess forwards it regardless.
		 */
		Price_SceniclModel priceInfo;

	}

}
