/*
 * Fetches one page of the user's collected scenic spots, optionally narrowed by a keyword.
 * beginRequest checks connectivity, builds a RequestData from the token, a fixed action code,
 * pageNum and keyWord, and posts it as JSON in the "data" form field. The reply is parsed into
 * BaseResponse. A "0" error code passes scenicList to the view. Any other code passes the server's
 * message. A lost connection, an unreachable server or a null parse result each give a local
 * string.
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
 * 我的景点收藏列表
 * 
 */
public class Scenic_MyCollectListNet extends BaseHttpServiceProxy {

	IViewBase<List<ScenicModel>> view;

	public Scenic_MyCollectListNet(IViewBase<List<ScenicModel>> view) {
		this.view = view;
	}

	/**
	 * The argument order here is pageNum then keyWord, the reverse of the state/page methods in
	 * the other list classes.
	 */
	public void beginRequest(String user_token, int pageNum, String keyWord) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			this.view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
		} else {
			RequestData reqData = new RequestData(user_token, "CPMT104",
					pageNum, keyWord);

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

							Type getType = new TypeToken<BaseResponse>() {
							}.getType();
							// Only JsonSyntaxException is caught and printed, leaving resp null.
							try {
								resp = gson.fromJson(responseInfo.result, getType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}

							if (resp != null) {
								// A page past the end arrives as an empty or null list through
								// OnSuccess, not as a failure.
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

	/**
	 * keyWord is sent as given; a null keyWord is omitted from the JSON under Gson's default
	 * settings.
	 */
	class RequestData extends BaseRequestData {

		int pageNum;
		String keyWord;

		RequestData(String user_token, String ac, int pageNum, String keyWord) {
			super(user_token, ac);
			this.pageNum = pageNum;
			this.keyWord = keyWord;
		}
	}

	class BaseResponse extends ServiceResponse {

		/**
		 * Gson leaves this null when the reply has no such key.
		 */
		List<ScenicModel> scenicList;

	}
}
