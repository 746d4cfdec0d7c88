/*
 * Submits a new hotel special price to the hotel service. beginRequest wraps the token and a
 * BargainPrice_HotelModel in RequestData with the fixed action "CPCH310" and posts it as the JSON
 * "data" field to hotel_url. The reply is parsed as a bare ServiceResponse, so the view hears only
 * the server's message whatever the outcome.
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
import me.galrivel.abyty.data.model.BargainPrice_HotelModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 新增酒店特价
 * 
 */
public class Clear_Add_HotelNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public Clear_Add_HotelNet(IViewBase<String> view) {
		this.view = view;
	}

	/**
	 * The productPrice argument is stored in the request under the field priceInfo, not under its
	 * parameter name.
	 */
	public void beginRequest(String user_token,BargainPrice_HotelModel productPrice) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
		} else {
			RequestData data = new RequestData(user_token,productPrice);

			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(data));
			new HttpUtils().send(HttpRequest.HttpMethod.POST, hotel_url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							ServiceResponse response=null;
							try{
								// Parsed straight into ServiceResponse with no payload read back;
								// any parse exception is dropped and ends as server_error.
								response = gson.fromJson(arg0.result,ServiceResponse.class);
							}catch(Exception ex){
								
							}
							if (response != null) {
								if ("0".equals(response.getErrorcode())) {
									// msg is the success result, so the view can tell success from
									// failure only by which callback fires.
									view.OnSuccess(response.getMsg());
								} else {
									view.OnFailed(response.getMsg());
								}
							} else {
								view.OnFailed(AppContext.getInstance()
										.getString(R.string.server_error));
							}
						}
					});
		}
	}
	private class RequestData extends BaseRequestData {
		BargainPrice_HotelModel priceInfo;
		RequestData(String user_token, BargainPrice_HotelModel productPrice) {
			super(user_token, "CPCH310");
			this.priceInfo = productPrice;
		}
	}
}
