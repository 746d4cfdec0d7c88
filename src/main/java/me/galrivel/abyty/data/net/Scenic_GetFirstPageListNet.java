/*
 * Loads the list of scenic spots for the first page. Only the token and a fixed action code go
 * into a plain BaseRequestData, which is posted as JSON in the "data" form field. The reply is
 * parsed into the nested BaseResponse and sorted into one of three outcomes: a local error string,
 * the server's message, or the parsed scenicList. The view passed to the constructor is the only
 * receiver, and the callback reaches it after beginRequest has returned.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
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
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 景点首页列表
 * 
 */
public class Scenic_GetFirstPageListNet extends BaseHttpServiceProxy {

	IViewBase<List<ScenicModel>> view;

	public Scenic_GetFirstPageListNet(IViewBase<List<ScenicModel>> view) {
		this.view = view;
	}

	public void beginRequest(String user_token) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			this.view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
		} else {
			// No extra fields are needed, so the base request type is used directly instead of a
			// subclass.
			BaseRequestData reqData = new BaseRequestData(user_token, "CPMT000");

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
							BaseResponse resp = null;

							// This anonymous token is equivalent to BaseResponse.class, because
							// the type has no type parameters.
							Type getType = new TypeToken<BaseResponse>() {
							}.getType();
							try {
								resp = gson.fromJson(responseInfo.result, getType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}

							// Parse errors leave resp null and yield the generic server_error
							// string. Only the exact string "0" counts as success.
							if (resp != null) {
								if ("0".equals(resp.getErrorcode())) {
									view.OnSuccess(resp.scenicList);
								} else {
									view.OnFailed(resp.getMsg());
								}
							} else {
								view.OnFailed(AppContext.getInstance()
										.getString(R.string.server_error));
							}
						}
					});
		}
	}

	class BaseResponse extends ServiceResponse {

		/**
		 * This may be null even on success, when the JSON has no such key. Callers of OnSuccess
		 * should allow for that.
		 */
		List<ScenicModel> scenicList;
	}
}
