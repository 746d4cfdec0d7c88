/*
 * Requests the order type list (CS001 under STORDER_SYSTEM_URL) for a user token and reports it to
 * an IViewBase. beginRequest checks connectivity and posts the token through BaseRequestParams.
 * The xUtils callback then parses the reply with the shared gson into RespenseData and calls
 * OnSuccess or OnFailed on the view.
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
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 服务： CS001
 * 描述： 获取下单类型列表（共通接口）
 */
public class StOrder_GetOrderTypeListNet extends BaseHttpServiceProxy {

	IViewBase<List<DefineDataModel>> view;

	public StOrder_GetOrderTypeListNet(IViewBase<List<DefineDataModel>> view) {
		this.view = view;
	}

	public void beginRequest(String user_token) {

		// Returning early means no request is sent and the view gets only this failure.
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		BaseRequestData requestInfo = new BaseRequestData(user_token);
		BaseRequestParams param = new BaseRequestParams();
		param.addData(requestInfo);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, STORDER_SYSTEM_URL + "/CS001.action", param,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {

						RespenseData response = null;
						Type type = new TypeToken<RespenseData>() {
						}.getType();
						try {
							 // Only JsonSyntaxException is caught here; when it is thrown,
							 // response stays null and the branch below reports server_error.
							 response = gson.fromJson(arg0.result, type);
						}catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if (response != null) {
							// Calling equals on the literal keeps a null error code from throwing;
							// such a reply lands in OnFailed with the server's message.
							if ("0".equals(response.getErrorcode())) {
								view.OnSuccess(response.data);
							} else {
								view.OnFailed(response.getMsg());
							}
						} else {
							view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
						}
					}

				});
	}

	/**
	 * The reply shape: ServiceResponse carries the error code and message, and data holds the list
	 * handed to OnSuccess, which is null if the JSON omits it.
	 */
	class RespenseData extends ServiceResponse {
		List<DefineDataModel> data;
	}

}
