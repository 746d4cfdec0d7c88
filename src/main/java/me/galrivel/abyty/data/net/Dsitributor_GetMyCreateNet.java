/*
 * Fetches a list of StDistributorContractModel from the distributor CD003 action, filtered by a
 * DistributorWhere object, and hands it to the view. beginRequest checks connectivity, then wraps
 * the filter as params with an empty act and posts it through BaseRequestParams. gson parses the
 * reply into BaseResponse. Errorcode "0" delivers the list; otherwise the server message or a
 * fixed error string goes to OnFailed.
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
import me.galrivel.abyty.data.model.order.DistributorWhere;
import me.galrivel.abyty.data.model.order.StDistributorContractModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Dsitributor_GetMyCreateNet extends BaseHttpServiceProxy {

	IViewBase<List<StDistributorContractModel>> view;

	public Dsitributor_GetMyCreateNet(
			IViewBase<List<StDistributorContractModel>> view) {
		this.view = view;
	}

	/**
	 * where is serialized whole by gson and is not inspected or checked for null before sending.
	 */
	public void beginRequest(String user_token, DistributorWhere where) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}

		RequestData data = new RequestData(user_token, where);
		BaseRequestParams params = new BaseRequestParams();
		params.addData(data);
		

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, DISTRIBUTOR_URL+"/CD003.action", params,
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
						try {
							// A malformed body is caught, logged and turned into a null response,
							// which becomes server_error below.
							response = gson.fromJson(arg0.result, type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}

						if (response != null) {
							if ("0".equals(response.getErrorcode())) {
								// A successful reply without data gives the view null, while an
								// empty JSON array gives an empty list.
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
	 * Adds the list field to ServiceResponse so that gson maps the data array and the status
	 * fields together.
	 */
	class BaseResponse extends ServiceResponse {
		List<StDistributorContractModel> data;
	}

	class RequestData extends BaseRequestData {
		RequestData(String user_token, DistributorWhere params) {
			super(user_token, "");
			this.params = params;
		}

		DistributorWhere params;
	}
}
