/*
 * Requests the image list of one scenic spot. beginRequest refuses to send while offline.
 * Otherwise it posts a RequestData, whose constructor fixes the action code, as JSON in the "data"
 * form field. The reply is parsed into ResponseData, and its image list goes to the view on error
 * code "0". Unlike the server message, which is never shown, every other reply and every parse
 * failure produce the local server_error string.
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
import me.galrivel.abyty.data.model.ImageBaseModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 景点图片列表
 * 
 */
public class Scenic_GetImgNet extends BaseHttpServiceProxy {

	IViewBase<List<ImageBaseModel>> view;

	public Scenic_GetImgNet(IViewBase<List<ImageBaseModel>> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, String sId) {

		if (!AppContext.getInstance().isNetworkConnected()) {
			this.view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
		} else {
			// The action code is supplied inside the RequestData constructor, so only the token
			// and the spot id come from the caller.
			RequestData requestData = new RequestData(user_token, sId);
			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(requestData));

			HttpUtils utils = new HttpUtils();

			utils.send(HttpRequest.HttpMethod.POST, scenic_url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {

							view.OnFailed(AppContext.getInstance()
									.getResources()
									.getString(R.string.server_dont_access));
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							ResponseData responseData = null;

							Type type = new TypeToken<ResponseData>() {
							}.getType();
							// Any exception during parsing is caught and ignored, leaving
							// responseData null.
							try {
								responseData = gson.fromJson(responseInfo.result,
										type);
							} catch (Exception e) {
							}

							if (responseData != null) {
								// The nonzero branch reports the same local string as the null
								// branch, so the view can't tell a rejected request from an
								// unreadable reply.
								if ("0".equals(responseData.getErrorcode())) {
									view.OnSuccess(responseData.scenicImgList);
								} else {
									view.OnFailed(AppContext.getInstance()
											.getString(R.string.server_error));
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
	 * The action code is a constant here, so every instance sends the same code alongside its own
	 * sId.
	 */
	class RequestData extends BaseRequestData {

		String sId;

		RequestData(String user_token, String sId) {
			super(user_token, "CPMT102");
			this.sId = sId;
		}
	}

	class ResponseData extends ServiceResponse {

		/**
		 * Filled from the reply's key of the same name; it stays null if that key is missing.
		 */
		List<ImageBaseModel> scenicImgList;

	}
}
