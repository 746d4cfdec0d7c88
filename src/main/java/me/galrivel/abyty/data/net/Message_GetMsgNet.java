/*
 * Loads messages of one type from the message center and passes them to a view as a list of
 * Message_BaseModel. beginRequest fails at once when offline. Otherwise RequestData fixes the
 * action code to CPG001 and carries the caller's msgType, and its JSON is POSTed as the form field
 * data to cpMsgCenter_url. The callback turns error code "0" into OnSuccess with msgList and
 * anything else into OnFailed. That failure uses the server's message, or a fixed resource string
 * when the body cannot be parsed or the request does not complete.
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
import me.galrivel.abyty.data.model.Message_BaseModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Message_GetMsgNet extends BaseHttpServiceProxy {

	IViewBase<List<Message_BaseModel>> view;

	public Message_GetMsgNet(IViewBase<List<Message_BaseModel>> v) {
		view = v;
	}

	/**
	 * msgType is passed through untouched; the request uses CPG001 whatever type is asked for.
	 */
	public void beginRequest(String user_token, String msgType) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			this.view
					.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		RequestData rd = new RequestData(user_token, msgType);

		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(rd));

		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, cpMsgCenter_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ResponseData rd = null;

						try {
							rd = gson.fromJson(responseInfo.result,
									ResponseData.class);
						} catch (Exception e) {
						}

						if (rd != null) {
							if ("0".equals(rd.getErrorcode())) {
								view.OnSuccess(rd.msgList);
							} else {
								view.OnFailed(rd.getMsg());
							}

						} else {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_error));
						}
					}
				});
	}

	private class ResponseData extends ServiceResponse {
		List<Message_BaseModel> msgList;
	}

	private class RequestData extends BaseRequestData {

		String msgType;

		RequestData(String user_token, String msgType) {
			// The action is fixed here rather than passed in, so every request from this class
			// names the same server action.
			super(user_token, "CPG001");

			this.msgType = msgType;
		}
	}

}
