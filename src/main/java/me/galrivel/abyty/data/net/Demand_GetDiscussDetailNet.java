/*
 * Loads the discussion entries for one purchase demand and passes them to the view as a list of
 * DemandDiscussModel. beginRequest checks connectivity and posts act CPS300 with the demand id and
 * the isPrice flag to cpSelect_url. gson then maps the whole reply onto the nested BaseResponse.
 * An errorcode of "0" sends the list to OnSuccess. Any other code sends the server message to
 * OnFailed, and an unreadable reply sends the fixed server_error text.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DemandDiscussModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Demand_GetDiscussDetailNet extends BaseHttpServiceProxy {

	IViewBase<List<DemandDiscussModel>> view;

	public Demand_GetDiscussDetailNet(IViewBase<List<DemandDiscussModel>> view) {
		this.view = view;
	}

	/**
	 * selectId and isPrice are strings passed through unchanged; neither is checked for null or
	 * empty here.
	 */
	public void beginRequest(String user_token, String selectId,
			String isPrice) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}

		RequestData data = new RequestData(user_token, "CPS300", selectId,
				isPrice);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(data));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, cpSelect_url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						BaseResponse response = null;

						Type type = new TypeToken<BaseResponse>() {
						}.getType();
						// Any exception from parsing is swallowed without logging, which leaves
						// response null and routes the view to server_error.
						try {
							response = gson.fromJson(arg0.result, type);
						} catch (Exception e) {
						}

						if (response != null) {
							if ("0".equals(response.getErrorcode())) {
								// If errorcode is "0" but the reply has no discussInfoList, gson
								// leaves the field null and OnSuccess receives null rather than an
								// empty list.
								view.OnSuccess(response.discussInfoList);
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
	 * Adds the discussion list to the errorcode and msg carried by ServiceResponse, so one gson
	 * pass reads status and payload together.
	 */
	class BaseResponse extends ServiceResponse {
		List<DemandDiscussModel> discussInfoList;

	}

	class RequestData extends BaseRequestData {
		RequestData(String user_token, String act, String selectId,
				String isPrice) {
			super(user_token, act);
			this.selectId = selectId;
			this.isPrice = isPrice;
		}

		String selectId;
		String isPrice;
	}
}
