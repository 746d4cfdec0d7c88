/*
 * Lists hotel orders matching an OrderParamsInfo filter and delivers them to a view. beginRequest
 * fails at once when offline. Otherwise it wraps the token, the action ORDER001 and the filter in
 * RequestData, adds that to a BaseRequestParams and POSTs to NCOrder_url with /ORDER001.action
 * appended. The callback reads the list from the data key of the reply. Error code "0" sends it to
 * OnSuccess and other codes send the server's message to OnFailed; a syntax error or a transport
 * failure produces a fixed resource string.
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
import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.data.model.hotel.OrderParamsInfo;
import me.galrivel.abyty.viewutils.IViewBase;

public class NCHotel_OrderGetAllNet extends BaseHttpServiceProxy {

	IViewBase<List<NcHotelOrderModel>> view;

	public NCHotel_OrderGetAllNet(IViewBase<List<NcHotelOrderModel>> v) {
		view = v;
	}

	public void beginRequest(String user_token, OrderParamsInfo where) {

		if (!AppContext.getInstance().isNetworkConnected()) {
			this.view
					.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		RequestData rd = new RequestData(user_token, "ORDER001",where);

		BaseRequestParams params = new BaseRequestParams();
		params.addData(rd);

		HttpUtils httpUtils = new HttpUtils();

		// The action code appears twice, in the payload and in the path, so changing one without
		// the other sends two different codes.
		httpUtils.send(HttpRequest.HttpMethod.POST, NCOrder_url+"/ORDER001.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseResponse rd = null;

						Type type = new  TypeToken<BaseResponse>(){}.getType();
						try {
							// Only JsonSyntaxException is caught; a syntax error is printed and
							// leaves rd null, which the else branch reports as server_error.
							rd = gson.fromJson(responseInfo.result, type);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						}

						if (rd != null) {
							if ("0".equals(rd.getErrorcode())) {
								// data is null when the reply lacks that key, and the view then
								// gets null instead of an empty list.
								view.OnSuccess(rd.data);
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

	class BaseResponse extends ServiceResponse {
		List<NcHotelOrderModel> data;
	}

	class RequestData extends BaseRequestData{
    	OrderParamsInfo params;
    	
    	RequestData(String user_token, String act,OrderParamsInfo params) {
    		super(user_token, act);
    		this.params = params;
    	}
	}
}
