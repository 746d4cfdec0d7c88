/*
 * Sends a delete request for one hotel order and reports the outcome to the view. beginRequest
 * checks connectivity first, then wraps the token, the action code ORDER004 and the order id in a
 * RequestData and posts it to the order service. The anonymous callback turns the reply into one
 * OnSuccess or OnFailed call on the stored view.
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
import me.galrivel.abyty.viewutils.IViewBase;

public class NcHotel_DeleteOrderNet extends BaseHttpServiceProxy {

	IViewBase<String>view;
	public NcHotel_DeleteOrderNet(IViewBase<String> view) {
		super();
		this.view = view;
	}

	public void beginRequest(String user_token,String orderId)
	{
		// Without a connection nothing is sent and the view gets OnFailed at once, so callers must
		// not wait for a later callback in that case.
		if(!AppContext.getInstance().isNetworkConnected())
		{
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
	
		RequestData data = new RequestData(user_token, "ORDER004",orderId);	
		BaseRequestParams params = new BaseRequestParams();
		params.addData(data);
		HttpUtils httpUtils = new HttpUtils();
		
		httpUtils.send(HttpMethod.POST, NCOrder_url +"/ORDER004.action",
				params, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						
						ServiceResponse response=null;
						try {
							response = gson.fromJson(responseInfo.result, ServiceResponse.class);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if(response!=null)
						{
							// Comparing from the literal side tolerates a null error code, so a
							// null code or "1" both land in OnFailed with the server's message.
							if("0".equals(response.getErrorcode()))
							{
								view.OnSuccess(response.getMsg());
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
					
					// Transport failures pass the library's message string s to the view
					// unchanged, while a reply that cannot be parsed gets a local resource string.
					public void onFailure(HttpException e, String s) {
						view.OnFailed(s);
					};
		});
	}
			
	/**
	 * The order id travels in a field named params, next to whatever fields the base constructor
	 * sets from the token and action.
	 */
	class RequestData extends BaseRequestData {
		String params;
		RequestData(String user_token,String act,String params) {
			super(user_token,act);
			this.params=params;
		}
	}

}
