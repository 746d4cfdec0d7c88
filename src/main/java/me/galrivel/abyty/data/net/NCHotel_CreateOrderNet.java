/*
 * Submits a hotel booking and returns the created order to a view. beginRequest checks
 * connectivity first. It then wraps the token, the action CH008 and the CommitOrderInfo in
 * RequestData, adds that to a BaseRequestParams and POSTs to NCHotel_url with /CH008.action
 * appended. On a reply with error code "0" it records the booking for the hotel id through
 * RecordUserLogUtils, then hands the returned NcHotelOrderModel to OnSuccess. Other replies and
 * failures go to OnFailed.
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
import me.galrivel.abyty.data.model.hotel.CommitOrderInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;

public class NCHotel_CreateOrderNet extends BaseHttpServiceProxy {

	IViewBase<NcHotelOrderModel> view;

	public NCHotel_CreateOrderNet(IViewBase<NcHotelOrderModel> v) {
		view = v;
	}

	/**
	 * model is final because the callback reads its hotel id when the reply arrives, after this
	 * method has returned.
	 */
	public void beginRequest(String user_token, final CommitOrderInfo model) {

		if (!AppContext.getInstance().isNetworkConnected()) {
			this.view
					.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		RequestData rd = new RequestData(user_token, "CH008",model);

		// The body goes through BaseRequestParams.addData instead of a hand-built RequestParams
		// with a data field.
		BaseRequestParams params = new BaseRequestParams();
		params.addData(rd);

		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, NCHotel_url+"/CH008.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseResponse rd = null;
						Type type = new TypeToken<BaseResponse>(){}.getType();
						try {
							// Only JsonSyntaxException is caught; it is printed and rd stays null,
							// which leads to the server_error branch.
							rd = gson.fromJson(responseInfo.result, type);
						} catch (JsonSyntaxException e1) {
							e1.printStackTrace();
						}
						if (rd != null) {
							if ("0".equals(rd.getErrorcode())) {
								// The booking is recorded only on success, and before OnSuccess,
								// so the record is written before any view code runs.
								RecordUserLogUtils.getInstance().recordNcHotelBook(model.getHotelId());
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

	class BaseResponse extends ServiceResponse{
		NcHotelOrderModel data;
	}
	
	class RequestData extends BaseRequestData{
    	/**
    	 * Gson writes this field under the key params, so the order details travel nested inside
    	 * the request JSON.
    	 */
    	CommitOrderInfo params;
    	
    	RequestData(String user_token, String act,CommitOrderInfo params) {
    		super(user_token, act);
    		this.params = params;
    	}
	}
}
