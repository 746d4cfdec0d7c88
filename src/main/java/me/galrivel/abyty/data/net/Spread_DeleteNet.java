/*
 * Asks the server at cpMarket_url to delete one spread record by id and reports the result as a
 * string to the view. beginRequest checks connectivity, then posts a RequestData holding the
 * token, a fixed act code and the id as the "data" form field. Parsing here goes through the
 * inherited responseToObj instead of a local Gson call. On code "0" the view gets the server's
 * msg; otherwise it gets that msg or server_error.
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

public class Spread_DeleteNet extends BaseHttpServiceProxy{
	IViewBase<String> view;

	public Spread_DeleteNet(IViewBase<String> view) {
		super();
		this.view = view;
	}

	public void beginRequest(String user_token, String spreadid) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		RequestData requestData = new RequestData(user_token, spreadid);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(requestData));

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, cpMarket_url, params,	new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								ServiceResponse resp = null;
								try {
									// responseToObj is inherited from BaseHttpServiceProxy. Any
									// exception it throws is discarded and leaves resp null, which
									// the view sees as server_error.
									resp = responseToObj(responseInfo.result);
								} catch (Exception e) {
								}
								if (resp != null) {
									if ("0".equals(resp.getErrorcode())) {
										// The success payload is the server's msg text. Nothing
										// else in the reply is read.
										view.OnSuccess(resp.getMsg());
									} else {
										view.OnFailed(resp.getMsg());
									}
								} else {
									view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
								}
							}
						});
	}

	private class RequestData extends BaseRequestData {
		/**
		 * Only this field name reaches the JSON. beginRequest's parameter is spelled spreadid, but
		 * that spelling does not matter to the payload.
		 */
		String spreadId;

		RequestData(String user_token, String spreadId) {
			super(user_token, "CPM301");
			this.spreadId = spreadId;
		}
	}

}
