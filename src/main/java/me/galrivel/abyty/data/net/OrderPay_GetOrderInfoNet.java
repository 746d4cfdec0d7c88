/*
 * Requests payment order information for a hotel order with a chosen pay type and hands the
 * server's order string to the view. beginRequest builds a RequetData that carries the pay type
 * and the whole NcHotelOrderModel. It serializes that object with gson into the data body
 * parameter and posts it to the payment URL. The callback parses the reply into ResponseData. It
 * forwards the order string on error code "0" and the server message on any other code.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class OrderPay_GetOrderInfoNet extends BaseHttpServiceProxy {

	IViewBase<String>view;
	
	public OrderPay_GetOrderInfoNet(IViewBase<String> view) {
		super();
		this.view = view;
	}
	
	public void beginRequest(String user_token,String payType,NcHotelOrderModel orderInfo)
	{
		if(!AppContext.getInstance().isNetworkConnected())
		{
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		// The complete order model is nested in the payload, so every field it holds is serialized
		// into the JSON sent to the payment service.
		RequetData reqData = new RequetData(user_token, "P0001",payType,orderInfo);
		String json=gson.toJson(reqData);
		RequestParams params=new RequestParams();
		params.addBodyParameter("data", json);
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, PAY_URL, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ResponseData response=null;
						try {
							response=gson.fromJson(responseInfo.result, ResponseData.class);
						} catch (Exception e) {
							// unparsable reply leaves response null and is reported as a server error
						}
						if(response!=null)
						{
							if("0".equals(response.getErrorcode()))
							{
								// order is passed on as the raw string from the reply, and nothing
								// here parses or checks its content.
								view.OnSuccess(response.order);
							}
							else
							{
								view.OnFailed(response.getMsg());
							}
						}
						else
						{
							view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
						}
					}
			});

	}
			
	
	private class ResponseData extends ServiceResponse
	{
		String order;
	}
	
	/**
	 * The action code comes in as a constructor argument, so beginRequest is what fixes it to
	 * P0001.
	 */
	class RequetData extends BaseRequestData
	{
		String payType;
		NcHotelOrderModel orderInfo;
		RequetData(String user_token,String act,String payType,NcHotelOrderModel orderInfo) {
			super(user_token,act);
			this.payType=payType;
			this.orderInfo=orderInfo;
		}
	}
}
