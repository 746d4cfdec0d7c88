/*
 * Loads one page of orders for the user as a List<StOrderModel>. beginRequest sends the token,
 * page number, keyword and StOrderWhere filter to the ORDER001 action under STORDER_URL. The
 * callback decodes the reply into the nested BaseResponse, whose data is the list. The view
 * receives the list when the error code is "0", or a failure text otherwise. Each page is a
 * separate, independent request.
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
 * 获取自己所有收到和卖出订单
 *
 */
public class StOrder_GetMyAllListNet extends BaseHttpServiceProxy {

	IViewBase<List<StOrderModel>> view;

	public StOrder_GetMyAllListNet(IViewBase<List<StOrderModel>> view) {
		super();
		this.view = view;
	}

	/**
	 * 获取自己所有收到和卖出订单
	 * 
	 * @param user_token
	 * @param pageNum
	 * @param keyWord
	 * @param where
	 */
	public void beginRequest(String user_token, int pageNum, String keyWord,
			StOrderWhere where) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}
		// pageNum, keyWord and where are stored without checks, so null or out-of-range values
		// reach the request unchanged.
		RequestData data = new RequestData(user_token, pageNum, keyWord, where);
		BaseRequestParams params = new BaseRequestParams();
		params.addData(data);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, STORDER_URL + "/ORDER001.action",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						// 服务器无法访问
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						BaseResponse response = null;
						Type type = new TypeToken<BaseResponse>() {
						}.getType();
						try {
							response = gson.fromJson(arg0.result, type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (response != null) {
							if ("0".equals(response.getErrorcode())) {
								// The list is handed over as decoded; a reply without data gives
								// the view null rather than an empty list.
								view.OnSuccess(response.data);
							} else {
								view.OnFailed(response.getMsg());
							}
						} else {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_error));
						}
					}
				});
	}

	/**
	 * Request body for a list query: paging and search fields beside the token kept by
	 * BaseRequestData.
	 */
	class RequestData extends BaseRequestData {
		int pageNum;
		String keyWord;
		StOrderWhere where;

		RequestData(String user_token, int pageNum, String keyWord,
				StOrderWhere where) {
			super(user_token, "");
			this.pageNum = pageNum;
			this.keyWord = keyWord;
			this.where = where;
		}

	}

	/**
	 * Typed response so that Gson decodes data as a list of StOrderModel.
	 */
	class BaseResponse extends ServiceResponse {
		List<StOrderModel> data;
	}
}
