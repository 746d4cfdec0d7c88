/*
 * Fetches the list of interval values for one filter type, identified by sType. beginRequest
 * checks connectivity and serialises RequestData with gson into a single "data" form field. It
 * then posts that field to cpDict_url. The callback parses ResponseData and gives the view either
 * sParameterList or an error message.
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
import me.galrivel.abyty.data.model.FilterInerValFormatModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * <根据类型动态获取筛选条件区间值>
 * 
 */
public class Filter_interval_ValueGetNet extends BaseHttpServiceProxy {
	IViewBase<List<FilterInerValFormatModel>> view;

	public Filter_interval_ValueGetNet(
			IViewBase<List<FilterInerValFormatModel>> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, String sType) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}
		// "CPD202" is the act code sent in the request body, and it selects the operation at
		// cpDict_url.
		RequestData rd = new RequestData(user_token, "CPD202", sType);
		RequestParams params = new RequestParams();
		// The whole request object travels as one JSON string in the "data" body parameter, not as
		// separate form fields.
		params.addBodyParameter("data", gson.toJson(rd));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, cpDict_url, params,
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

							// Every exception here is caught and ignored. A bad body therefore
							// surfaces only as the server_error message, with nothing logged.
							br = gson.fromJson(arg0.result,
									ResponseData.class);
						} catch (Exception e) {

						}
						if (br != null) {
							if ("0".equals(br.getErrorcode())) {
								// On success the list is passed on as parsed. If the reply has no
								// sParameterList, the view receives null.
								view.OnSuccess(br.sParameterList);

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
	 * The field name sParameterList must match the JSON key, because gson maps the reply by field
	 * name.
	 */
	private class ResponseData extends ServiceResponse {
		List<FilterInerValFormatModel> sParameterList;
	}

	class RequestData extends BaseRequestData {
		String sType;

		RequestData(String user_token, String act, String sType) {
			super(user_token, act);
			this.sType = sType;
		}
	}
}
