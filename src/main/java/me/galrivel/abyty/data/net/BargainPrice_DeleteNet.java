/*
 * Deletes a bargain-price entry by id. beginRequest sends the token and clearId, under action code
 * CPM101, to the market endpoint. The reply is parsed by the base class's responseToObj. Success
 * is reported with the server's own message text instead of an entity.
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

/**
 * 删除甩价信息
 * 
 */
public class BargainPrice_DeleteNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public BargainPrice_DeleteNet(IViewBase<String> view) {
		this.view = view;
	}

	/**
	 * clearId is sent unchanged; an empty or unknown id is left for the server to judge, and its
	 * answer arrives through the same msg path.
	 */
	public void beginRequest(final String user_token, final String clearId) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
		} else {
			RequestData data = new RequestData(user_token, clearId);
			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(data));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, cpMarket_url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_dont_access));
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							ServiceResponse response = null;
							try {
								// Only errorcode and msg are read, so the base response type is
								// enough; any exception during parsing ends in the server-error
								// branch.
								response = responseToObj(responseInfo.result);
							} catch (Exception e) {
							}
							if (response != null) {
								if ("0".equals(response.getErrorcode())) {
									// On success the view receives the server's msg text, so
									// callers of this class get a string, not a model.
									view.OnSuccess(response.getMsg());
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

	private class RequestData extends BaseRequestData {
		String clearId;

		RequestData(String user_token, String clearId) {
			super(user_token, "CPM101");
			this.clearId = clearId;
		}
	}
}
