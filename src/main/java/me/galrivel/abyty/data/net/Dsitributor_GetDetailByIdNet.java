/*
 * Fetches one StDistributorContractModel by id from the distributor CD002 action and hands it to
 * the view. beginRequest checks connectivity, then wraps the id as params with an empty act and
 * posts it through BaseRequestParams. gson reads the reply into ResponseData, which holds the
 * status fields and the model in one object. Errorcode "0" passes the model to OnSuccess, and any
 * other outcome calls OnFailed.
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

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.StDistributorContractModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Dsitributor_GetDetailByIdNet extends BaseHttpServiceProxy {

	IViewBase<StDistributorContractModel> view;

	public Dsitributor_GetDetailByIdNet(IViewBase<StDistributorContractModel> view) {
		this.view = view;
	}

	/**
	 * The id goes out unchanged; nothing here checks that it is non-empty.
	 */
	public void beginRequest(String user_token, String id) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}

		RequestData data = new RequestData(user_token, id);
		BaseRequestParams params = new BaseRequestParams();
		params.addData(data);
		

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST , DISTRIBUTOR_URL+"/CD002.action", params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ResponseData response = null;
						Type type = new TypeToken<ResponseData>() {
						}.getType();
						// Only JsonSyntaxException is caught; it leaves response null, so the view
						// receives server_error.
						try {
							response = gson.fromJson(arg0.result, type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}

						if (response != null) {
							if ("0".equals(response.getErrorcode())) {
								// If a successful reply has no data field, gson leaves it null and
								// the view receives null.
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
	 * The single model sits under data next to errorcode and msg, so one gson pass yields both the
	 * status and the payload.
	 */
	class ResponseData extends ServiceResponse {
		StDistributorContractModel data;
	}

	class RequestData extends BaseRequestData {
		RequestData(String user_token, String params) {
			super(user_token, "");
			this.params = params;
		}

		String params;
	}
}
