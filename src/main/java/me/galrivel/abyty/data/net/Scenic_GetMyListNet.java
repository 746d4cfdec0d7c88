/*
 * Fetches one page of a merchant's scenic spot list, filtered by a state value. The caller's
 * sState and pageNum pass unchanged into RequestData. That object is posted with the token and a
 * fixed action code as JSON in the "data" form field. The reply is parsed into BaseResponse. The
 * view gets scenicList when the error code is "0", the server's message when it is not, and a
 * local string when offline, unreachable or unparseable.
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
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 某商家景点列表
 * 
 */
public class Scenic_GetMyListNet extends BaseHttpServiceProxy {

	IViewBase<List<ScenicModel>> view;

	public Scenic_GetMyListNet(IViewBase<List<ScenicModel>> view) {
		this.view = view;
	}

	/**
	 * sState and pageNum are sent as given, with no range check. For example, beginRequest(token,
	 * "1", 2) sends sState "1" and pageNum 2.
	 */
	public void beginRequest(String user_token, String sState, int pageNum) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			this.view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
		} else {
			RequestData reqData = new RequestData(user_token, "CPMT100",
					sState, pageNum);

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

							Type getType = new TypeToken<BaseResponse>() {
							}.getType();
							// Only JsonSyntaxException is caught here; it is printed and leaves
							// resp null.
							try {
								resp = gson.fromJson(responseInfo.result, getType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}

							if (resp != null) {
								// For page requests an empty or missing list reaches OnSuccess as
								// is. Deciding that paging has ended is left to the view.
								if ("0".equals(resp.getErrorcode())) {
									view.OnSuccess(resp.scenicList);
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
	 * Gson writes pageNum as a JSON number and sState as a string. Both keys are taken from the
	 * field names.
	 */
	class RequestData extends BaseRequestData {

		String sState;
		int pageNum;

		RequestData(String user_token, String ac, String sState, int pageNum) {
			super(user_token, ac);
			this.sState = sState;
			this.pageNum = pageNum;
		}

	}

	class BaseResponse extends ServiceResponse {

		/**
		 * Left null when the reply omits this key.
		 */
		List<ScenicModel> scenicList;

	}
}
