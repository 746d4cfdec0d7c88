/*
 * Fetches one page of the bargain-price entries published by the token's owner, posting action
 * code CPM104 and a page number to the market endpoint. The asynchronous reply is mapped through a
 * private ResponseData. The view gets cpClearanceList when the errorcode is "0". Otherwise it gets
 * the server's msg, or a local message when offline, when the server is unreachable or when the
 * reply cannot be parsed.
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
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取所有甩价信息列表中的属于你发布的（分页）
 * 
 */
public class BargainPrice_GetAllByMyPubNet extends BaseHttpServiceProxy {

	IViewBase<List<BargainPriceModel>> view;

	public BargainPrice_GetAllByMyPubNet(IViewBase<List<BargainPriceModel>> view) {
		this.view = view;
	}

	/**
	 * Only the token and page number are sent; this request carries no filter model.
	 */
	public void beginRequest(final String user_token, final int pageNum) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
		} else {
			RequetData data = new RequetData(user_token, "CPM104", pageNum);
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
								// A body that Gson cannot map makes the catch leave response null,
								// which is reported as a server error.
								response = gson.fromJson(responseInfo.result,
										ResponseData.class);
							} catch (Exception e) {
							}
							if (response != null) {
								if ("0".equals(response.getErrorcode())) {
									// The list goes to the view unchanged; it is null if the reply
									// has no cpClearanceList.
									view.OnSuccess(response.cpClearanceList);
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
		List<BargainPriceModel> cpClearanceList; // 甩价信息列表
	}

	/**
	 * The base class receives the token and the action code supplied by the caller; pageNum is the
	 * only extra field serialized.
	 */
	class RequetData extends BaseRequestData {
		int pageNum;
		RequetData(String user_token, String act, int pageNum) {
			super(user_token, act);
			this.pageNum = pageNum;
		}
	}
}
