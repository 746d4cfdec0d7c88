/*
 * Loads the full detail of one hotel order and delivers it to the view as an NcHotelOrderModel.
 * beginRequest checks connectivity, wraps the token, action ORDER003 and the order id, and posts
 * to the order service's ORDER003 endpoint. The callback parses the reply into the nested
 * Response. It passes the response's data to OnSuccess when the error code is "0", and passes a
 * message to OnFailed otherwise.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.NcHotelOrderModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class NcHotel_GetOrderDetailNet extends BaseHttpServiceProxy {

	IViewBase<NcHotelOrderModel>view;
	public NcHotel_GetOrderDetailNet(IViewBase<NcHotelOrderModel> view) {
		super();
		this.view = view;
	}
	
	public void beginRequest(String user_token,String orderId)
	{
		if(!AppContext.getInstance().isNetworkConnected())
		{
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
	
		RequestData data = new RequestData(user_token, "ORDER003",orderId);	
		BaseRequestParams params = new BaseRequestParams();
		params.addData(data);
		HttpUtils httpUtils = new HttpUtils();
		
		httpUtils.send(HttpMethod.POST, NCOrder_url +"/ORDER003.action",
				params, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						// Stays null when the body is not valid JSON for Response, which sends
						// control to the server_error branch below.
						Response response=null;
						try {
							response = gson.fromJson(responseInfo.result, Response.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if(response!=null)
						{
							if("0".equals(response.getErrorcode()))
							{
								view.OnSuccess(response.data);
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

					
					public void onFailure(HttpException e, String s) {
						// Transport failures ignore both the exception and its message and report
						// the fixed server_dont_access text instead.
						view.OnFailed(AppContext.getInstance().getString( R.string.server_dont_access));
					};
		});
	}
			
	/**
	 * Adds the order payload field next to the error code and message that getErrorcode and getMsg
	 * read.
	 */
	class Response extends ServiceResponse
	{
		NcHotelOrderModel data;
	}
	
	class RequestData extends BaseRequestData {
		String params;
		RequestData(String user_token,String act,String params) {
			super(user_token,act);
			this.params=params;
		}
	}

}
