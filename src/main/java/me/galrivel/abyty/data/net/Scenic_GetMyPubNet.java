/*
 * Posts a request for one page of published scenic spots, filtered by state. It sends the token, a
 * fixed action code, sState and pageNum as JSON in the "data" form field, then parses the reply
 * into the private ResponseData. On error code "0" the view gets scenicList. On any other code it
 * gets the server's message. A reply that can't be parsed gets the local server_error string, and
 * a failed request gets server_dont_access.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Scenic_GetMyPubNet extends BaseHttpServiceProxy {

	IViewBase<List<ScenicModel>> view;

	public Scenic_GetMyPubNet(IViewBase<List<ScenicModel>> view) {
		this.view = view;
	}

	/**
	 * beginRequest posts at once, with no connectivity check before the send.
	 */
	public void beginRequest(String user_token, String sState, int pageNum) {
		RequestData requestData = new RequestData(user_token, "CPCT400",
				sState, pageNum);

		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(requestData));

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, scenic_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ResponseData data = null;

						// Any parsing exception is caught here, and data stays null.
						try {
							data = gson.fromJson(responseInfo.result,
									ResponseData.class);
						} catch (Exception e) {
							e.getMessage();
						}

						// A null data covers both an empty body and malformed JSON; either way the
						// view sees server_error.
						if (data != null) {
							if ("0".equals(data.getErrorcode())) {
								// request success
								view.OnSuccess(data.scenicList);
							} else {
								view.OnFailed(data.getMsg());
							}
						} else {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_error));
						}

					}
				});
	}

	/**
	 * The fields match the state/page request in Scenic_GetMyListNet. Only the action code passed
	 * in differs.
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

	private class ResponseData extends ServiceResponse {

		/**
		 * Gson fills this from the reply's key of the same name, or leaves it null.
		 */
		List<ScenicModel> scenicList;

	}
}
