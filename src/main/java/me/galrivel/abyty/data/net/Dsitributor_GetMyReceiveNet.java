/*
 * Fetches the distribution contract records the current user has received. beginRequest first
 * checks connectivity. It then wraps the token and a DistributorWhere filter in RequestData and
 * posts them to the CD004 action under DISTRIBUTOR_URL. The anonymous callback parses the reply
 * into BaseResponse and passes either its list or an error message to the view given to the
 * constructor.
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

/**
 * <接收到的分销信息>
 * 
 */
public class Dsitributor_GetMyReceiveNet extends BaseHttpServiceProxy {
	IViewBase<List<StDistributorContractModel>> view;

	public Dsitributor_GetMyReceiveNet(
			IViewBase<List<StDistributorContractModel>> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, DistributorWhere sdcm) {
		// With no network the view is told at once, and no request object is built or sent.
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}
		RequestData rd = new RequestData(user_token, sdcm);
		BaseRequestParams params = new BaseRequestParams();
		params.addData(rd);
		HttpUtils httpUtils = new HttpUtils();
		// The request runs asynchronously, so beginRequest returns before either callback below is
		// invoked.
		httpUtils.send(HttpRequest.HttpMethod.POST, DISTRIBUTOR_URL+"/CD004.action",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						BaseResponse br = null;
						Type listType = new TypeToken<BaseResponse>() {
						}.getType();
						try {

							// A body that is not valid JSON leaves br null, so the reply falls
							// through to the generic server_error message instead of throwing out
							// of the callback.
							br = gson.fromJson(arg0.result, listType);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (br != null) {
							// Only an errorcode of exactly "0" counts as success; a null code or
							// any other value, e.g. "1", forwards the server's own message to
							// OnFailed.
							if ("0".equals(br.getErrorcode())) {
								view.OnSuccess(br.data);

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

	class RequestData extends BaseRequestData {
		RequestData(String user_token, DistributorWhere sdcm) {
			// The act is passed as an empty string; the endpoint is chosen by the CD004 path in
			// the URL instead.
			super(user_token, "");
			this.params = sdcm;
		}

		DistributorWhere params;
	}

	/**
	 * Matches the JSON reply: the error code and message come through ServiceResponse, and data is
	 * the received list handed straight to the view.
	 */
	class BaseResponse extends ServiceResponse {
		List<StDistributorContractModel> data;
	}
}
