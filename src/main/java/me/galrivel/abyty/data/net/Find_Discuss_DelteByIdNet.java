/*
 * Deletes one discussion comment by its id. beginRequest checks connectivity and posts the
 * "CPCR007" act and the discussId as JSON in the "data" field to cpCircle_url. Because the reply
 * carries no payload, the server's message itself is what the view receives on success as well as
 * on failure.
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
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * <删除评论>
 * 
 */
public class Find_Discuss_DelteByIdNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public Find_Discuss_DelteByIdNet(IViewBase<String> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, String discussId) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}
		// "CPCR007" is the act sent to the shared cpCircle_url endpoint, and it selects the delete
		// operation there.
		RequestData rd = new RequestData(user_token, "CPCR007", discussId);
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
						ServiceResponse br = null;
						try {
							// The reply is turned into a plain ServiceResponse by the inherited
							// responseToObj; any exception is printed and leaves br null.
							br = responseToObj(arg0.result);

						} catch (Exception e) {
							e.printStackTrace();

						}
						if (br != null) {
							if ("0".equals(br.getErrorcode())) {
								// Success is signalled with the server's message string, because
								// no record comes back from a delete.
								view.OnSuccess(br.getMsg());

							} else {
								// A nonzero code, such as a failed delete, also forwards getMsg,
								// so the view has to tell the two apart by which callback fires.
								view.OnFailed(br.getMsg());
							}
						} else {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_error));
						}
					}
				});
	}

	class RequestData extends BaseRequestData {
		/**
		 * 评论记录ID
		 */
		String discussId;

		RequestData(String user_token, String act, String discussId) {
			super(user_token, act);
			this.discussId = discussId;

		}
	}
}
