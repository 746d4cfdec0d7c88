/*
 * Sends one distribution contract record to the server and returns the record the server replies
 * with. After a connectivity check, beginRequest wraps the token and model in RequestData and
 * posts it through BaseRequestParams to the CD001 action under DISTRIBUTOR_URL. The callback
 * parses ResponseData and reports either its data model or an error message to the view set in the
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

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.StDistributorContractModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * <发送分销>
 * 
 */
public class Dsitributor_SendNet extends BaseHttpServiceProxy {
	IViewBase<StDistributorContractModel> view;

	public Dsitributor_SendNet(IViewBase<StDistributorContractModel> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, StDistributorContractModel sdcm) {
		// The offline check comes first, so the view receives network_not_connect and nothing is
		// sent.
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}
		RequestData rd = new RequestData(user_token, sdcm);
		BaseRequestParams params = new BaseRequestParams();
		params.addData(rd);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, DISTRIBUTOR_URL+"/CD001.action",
				params, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ResponseData br = null;
						Type listType = new TypeToken<ResponseData>() {
						}.getType();
						try {

							// A JsonSyntaxException is only printed; br stays null and the
							// server_error branch below reports the failure.
							br = gson.fromJson(arg0.result, listType);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (br != null) {
							// "0" is the only success code; for a missing or different code, the
							// view gets the server's message rather than a model.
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
		RequestData(String user_token, StDistributorContractModel sdcm) {
			// The act is empty because the endpoint is selected by the CD001 URL path.
			super(user_token, "");
			this.params = sdcm;
		}

		StDistributorContractModel params;
	}

	/**
	 * data holds the model as the server returned it, which may differ from the one that was sent.
	 */
	class ResponseData extends ServiceResponse {
		StDistributorContractModel data;
	}
}
