/*
 * Fetches one page of refund approval orders (ORDER103 under STORDER_URL), filtered by keyword and
 * a StOrderWhere, and reports the list to an IViewBase. beginRequest checks connectivity, wraps
 * the arguments in RequestData and posts them through BaseRequestParams. The callback parses the
 * reply into BaseResponse. Parse failures, transport failures and non-"0" error codes all end in
 * OnFailed.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.StOrderModel;
import me.galrivel.abyty.data.model.order.StOrderWhere;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 服务： ORDER103 描述： 取得退款审批列表(顾问角色)
 */
public class StOrder_GetRefundAllListNet extends BaseHttpServiceProxy {

	IViewBase<List<StOrderModel>> view;

	public StOrder_GetRefundAllListNet(IViewBase<List<StOrderModel>> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, int pageNum, String keyWord, StOrderWhere where) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		// The caller picks the page and this class keeps no paging state, so loading more means
		// calling beginRequest again with the next pageNum.
		RequestData requestInfo = new RequestData(user_token,pageNum, keyWord, where);

		BaseRequestParams param = new BaseRequestParams();
		param.addData(requestInfo);
	 	HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, STORDER_URL + "/ORDER103.action", param,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						BaseResponse response = null;
						Type type = new TypeToken<BaseResponse>() {
						}.getType();
						try {
							response = gson.fromJson(arg0.result, type);
						}catch (JsonSyntaxException e) {
									e.printStackTrace();
						}

						if (response != null) {
									if ("0".equals(response.getErrorcode())) {
												view.OnSuccess(response.data);
									} else {
												view.OnFailed(response.getMsg());
									}
						} else {
									view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
						}
					}

				});
	}

	/**
	 * This is the local reply type. The list in data goes to OnSuccess unchanged, so a reply
	 * without data delivers null rather than an empty list.
	 */
	class BaseResponse extends ServiceResponse {
		List<StOrderModel> data;
	}

	/**
	 * Bundles the token, page number, keyword and filter into one object that is added to the
	 * request parameters.
	 */
	class RequestData extends BaseRequestData {
		int pageNum;
		String keyWord;
		StOrderWhere where;

		RequestData(String user_token, int pageNum, String keyWord, StOrderWhere where) {
					super(user_token, "");
					this.pageNum = pageNum;
					this.keyWord = keyWord;
					this.where = where;
		}
	}
}
