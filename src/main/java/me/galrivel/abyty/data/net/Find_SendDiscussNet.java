/*
 * Posts a new comment and returns the comment as the server stored it. beginRequest checks
 * connectivity and wraps the DiscussCommenModel with the "CPCR006" act. It sends that as JSON in
 * the "data" field to cpCircle_url. The callback parses ResponseData and gives the view either
 * discussInfo or an error message.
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
import me.galrivel.abyty.data.model.DiscussCommenModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * <发布评论内容>
 * 
 */
public class Find_SendDiscussNet extends BaseHttpServiceProxy {
	IViewBase<DiscussCommenModel> view;

	public Find_SendDiscussNet(IViewBase<DiscussCommenModel> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, DiscussCommenModel discussInfo) {

		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}
		// "CPCR006" is the act code for the post operation on the shared circle endpoint.
		RequestData rd = new RequestData(user_token, "CPCR006", discussInfo);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(rd));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, cpCircle_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ResponseData br = null;
						try {

							// A parse error is printed and leaves br null, which becomes the
							// server_error message below.
							br = gson.fromJson(arg0.result,
									ResponseData.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
						if (br != null) {
							if ("0".equals(br.getErrorcode())) {
								// The view receives the server's copy of the comment, not the
								// object passed to beginRequest.
								view.OnSuccess(br.discussInfo);

							} else {
								view.OnFailed(br.getMsg());
							}
						} else {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_error));
						}
					}
				});
	}

	/**
	 * The comment is nested under the discussInfo key in the request JSON.
	 */
	class RequestData extends BaseRequestData {
		/**
		 * 评论内容
		 */
		DiscussCommenModel discussInfo;

		RequestData(String user_token, String act,
				DiscussCommenModel discussInfo) {
			super(user_token, act);
			this.discussInfo = discussInfo;

		}
	}

	/**
	 * The reply uses the same discussInfo key, so request and response share one field name.
	 */
	class ResponseData extends ServiceResponse {
		DiscussCommenModel discussInfo;
	}
}
