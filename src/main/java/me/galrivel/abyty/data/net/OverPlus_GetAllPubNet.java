/*
 * Fetches one page of OverPlusModel records from the market endpoint and reports the outcome to
 * the view given at construction. beginRequest checks connectivity first. It then serializes a
 * RequsetData holding the token, the action code "CPM202", the page number and a filter object
 * with the inherited gson, and sends it as the single "data" field of a POST. The send is
 * asynchronous, so the method returns before either callback runs. Each path then ends in one
 * OnSuccess or OnFailed call on the view.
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
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class OverPlus_GetAllPubNet extends BaseHttpServiceProxy {

	/**
	 * Receives every result. It is set only by the constructor, so a null view would make any path
	 * throw a NullPointerException.
	 */
	IViewBase<List<OverPlusModel>> view;

	public void beginRequest(String user_token, int pageNum, OverPlusModel where) {

		if (!AppContext.getInstance().isNetworkConnected()) // 网络联接异常
		{
			// With no connection nothing is sent, and the view gets the localized network message
			// synchronously, before beginRequest returns.
			this.view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		RequsetData data = new RequsetData(user_token, "CPM202", pageNum, where);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(data));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, cpMarket_url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						OverPlus_GetAllPubNet.this.view.OnFailed(AppContext.getInstance()
								.getString(R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ResponseData response = null;
						try {
							// Parses the body into ResponseData, so cpOverplusList is filled
							// alongside the inherited status fields in one step.
							response = gson.fromJson(arg0.result, ResponseData.class);
						} catch (Exception e) {
							// unparsable response stays null and is reported as a server error
						}

						if (response != null) {
							// Comparing against the literal keeps a missing errorcode from
							// throwing; that case falls to the failure branch. For example,
							// errorcode "0" with a two-item list delivers that list, while "3"
							// delivers the server's msg.
							if ("0".equals(response.getErrorcode())) // 成功
							{
								OverPlus_GetAllPubNet.this.view.OnSuccess(response.cpOverplusList);
							} else // 失败
							{
								OverPlus_GetAllPubNet.this.view.OnFailed(response.getMsg());
							}
						} else // 请求失败
						{
							OverPlus_GetAllPubNet.this.view.OnFailed(AppContext.getInstance()
									.getString(R.string.server_error));
						}
					}

				});
	}

	public OverPlus_GetAllPubNet(IViewBase<List<OverPlusModel>> view) {
		this.view = view;
	}

	class RequsetData extends BaseRequestData {
		int pageNum;

		OverPlusModel where;

		RequsetData(String user_token, String act, int pageNum, OverPlusModel where) {
			super(user_token, act);
			this.pageNum = pageNum;
			this.where = where;
		}
	}

	private class ResponseData extends ServiceResponse {
		List<OverPlusModel> cpOverplusList;
	}

}
