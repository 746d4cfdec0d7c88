/*
 * Fetches one page of the caller's own bargain-price entries narrowed by a type string. The
 * request is posted as action code CPM110 with the page number and clearType to the market
 * endpoint. The reply is mapped to cpClearanceList and given to the view on errorcode "0". Other
 * outcomes become OnFailed: the server's msg for other codes, and string resources for offline,
 * transport and parse failures.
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
 * 获取我发布的甩价信息
 * 
 */
public class BargainPrice_GetMyPubNet extends BaseHttpServiceProxy {

	IViewBase<List<BargainPriceModel>> view;

	public BargainPrice_GetMyPubNet(IViewBase<List<BargainPriceModel>> view) {
		this.view = view;
	}

	/**
	 * clearType is copied into the payload as is; this method does not restrict its allowed
	 * values.
	 */
	public void beginRequest(final String user_token, final int pageNum, final String clearType) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
		} else {
			RequetData data = new RequetData(user_token, "CPM110", pageNum, clearType);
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
								// Any Gson exception is swallowed here, and the null check below
								// turns it into a server-error message.
								response = gson.fromJson(responseInfo.result,
										ResponseData.class);
							} catch (Exception e) {
							}
							if (response != null) {
								if ("0".equals(response.getErrorcode())) {
									// The view receives the list unchanged, which is null if the
									// reply has no cpClearanceList.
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
	 * Besides the token and action code passed to the base class, only pageNum and clearType are
	 * serialized.
	 */
	class RequetData extends BaseRequestData {
		int pageNum;
		String clearType;
		RequetData(String user_token, String act, int pageNum, String clearType) {
			super(user_token, act);
			this.pageNum = pageNum;
			this.clearType = clearType;
		}
	}
}
