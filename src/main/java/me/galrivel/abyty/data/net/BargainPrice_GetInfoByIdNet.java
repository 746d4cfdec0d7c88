/*
 * Loads the full record of one bargain-price entry by id. The token and clearId are posted under
 * action code CPM103 to the market endpoint. The single cpClearance object from the reply is
 * handed to the view. Failures follow the same order as the other market requests: offline check,
 * transport error, unparsable reply, then a non-"0" errorcode that carries the server's msg.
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
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 查看某一条甩价信息的详细信息
 * 
 */
public class BargainPrice_GetInfoByIdNet extends BaseHttpServiceProxy {

	IViewBase<BargainPriceModel> view;

	public BargainPrice_GetInfoByIdNet(IViewBase<BargainPriceModel> view) {
		this.view = view;
	}

	/**
	 * The id is not validated here; an id the server rejects comes back as a non-"0" errorcode and
	 * its msg.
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
							ResponseData response = null;
							try {
								// If parsing throws, response remains null and the view is told
								// the server failed instead of receiving a partial object.
								response = gson.fromJson(responseInfo.result,
										ResponseData.class);
							} catch (Exception e) {
							}
							if (response != null) {
								if ("0".equals(response.getErrorcode())) {
									// cpClearance is null when the reply omits it, and OnSuccess
									// receives that null.
									view.OnSuccess(response.cpClearance);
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

	private class ResponseData extends ServiceResponse {
		BargainPriceModel cpClearance; // 对应id的甩价信息
	}

	/**
	 * The action code is fixed in the constructor, so every instance of this payload carries
	 * CPM103.
	 */
	private class RequestData extends BaseRequestData {
		String clearId;

		RequestData(String user_token, String clearId) {
			super(user_token, "CPM103");
			this.clearId = clearId;
		}
	}
}
