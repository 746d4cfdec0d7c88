/*
 * Fetches brief information for one item by its id. It builds a RequetData carrying the token, a
 * fixed action code and the id. The request is posted as JSON in the "data" form field, and the
 * reply is parsed straight into the private ResponseData. On error code "0" the parsed productInfo
 * goes to the view as a ScenicModel. Any other code goes to the view with the server's message. A
 * missing or unreadable reply, or a lost connection, gets a local string.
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
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 商品简单信息
 * 
 */
public class Scenic_GetLittleInfoNet extends BaseHttpServiceProxy {

	IViewBase<ScenicModel> view;

	public Scenic_GetLittleInfoNet(IViewBase<ScenicModel> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, String sId) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
		} else {
			// The action code is passed in by the caller here, not fixed inside RequetData.
			RequetData requetData = new RequetData(user_token, "CPCT600", sId);

			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(requetData));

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

							// Parsing uses the class literal, with no TypeToken. Any exception is
							// caught and leaves responseData null, which leads to the server_error
							// string below.
							try {
								responseData = gson.fromJson(responseInfo.result,
										ResponseData.class);
							} catch (Exception e) {
							}

							if (responseData != null) {
								if ("0".equals(responseData.getErrorcode())) {
									view.OnSuccess(responseData.productInfo);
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
	 * The name is used as written. Its sId field becomes the JSON key under Gson's default naming.
	 */
	class RequetData extends BaseRequestData {

		String sId;

		RequetData(String user_token, String ac, String sId) {
			super(user_token, ac);
			this.sId = sId;
		}

	}

	/**
	 * Private to this class; its only use is as the parse target in onSuccess.
	 */
	private class ResponseData extends ServiceResponse {

		ScenicModel productInfo;

	}
}
