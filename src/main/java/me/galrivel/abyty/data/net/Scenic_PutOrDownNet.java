/*
 * Publishes or withdraws one scenic spot by sending its id and a target state. beginRequest checks
 * connectivity, then posts the token, a fixed action code, sId and sState as JSON in the "data"
 * form field. The reply is turned into a plain ServiceResponse by the inherited responseToObj. The
 * server's message goes to the view either way: through OnSuccess on error code "0", otherwise
 * through OnFailed.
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
 * 景点的发布和下架
 * 
 */
public class Scenic_PutOrDownNet extends BaseHttpServiceProxy {

	/**
	 * Typed as String because the only result passed on is the server's message text.
	 */
	IViewBase<String> view;

	public Scenic_PutOrDownNet(IViewBase<String> view) {
		this.view = view;
	}

	/**
	 * The meaning of sState values is left to the server; the value is forwarded unchanged.
	 */
	public void beginRequest(String user_token, String sId, String sState) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			this.view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
		} else {
			RequestData reqData = new RequestData(user_token, "CPMT200", sId,
					sState);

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
							ServiceResponse response = null;

							// Parsing goes through the inherited responseToObj rather than a local
							// Gson call. Any exception it throws is printed and leaves response
							// null.
							try {
								response = responseToObj(responseInfo.result);
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (response != null) {
								if ("0".equals(response.getErrorcode())) {
									// On success the payload is only the message, since
									// ServiceResponse carries no data field here.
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

	/**
	 * The constructor's second parameter is named act, but it is passed to the same base
	 * constructor slot as ac in the other request classes.
	 */
	class RequestData extends BaseRequestData {

		String sId;
		String sState;

		RequestData(String user_token, String act, String sId, String sState) {
			super(user_token, act);
			this.sId = sId;
			this.sState = sState;
		}

	}

}
