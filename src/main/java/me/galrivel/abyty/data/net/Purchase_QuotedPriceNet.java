/*
 * Submits a price quote for a selection: beginRequest posts the token, selection id and integer
 * price as JSON under "data" to the selection endpoint. The inherited responseToObj parses the
 * reply; a parse exception leaves it null and yields server_error. Error code "0" yields
 * OnSuccess(null), and any other code forwards the server's message to OnFailed.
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
import me.galrivel.abyty.viewutils.IViewBase;

public class Purchase_QuotedPriceNet extends BaseHttpServiceProxy {
	IViewBase<String> view;
	public Purchase_QuotedPriceNet(IViewBase<String> vi){
		view = vi;
	}
	
	/**
	 * prrice is sent unchanged as the price field with no range check, so zero or negative values
	 * reach the server.
	 */
	public void beginRequest(String user_token,String selectId,int prrice) {
		if(AppContext.getInstance().isNetworkConnected() == false){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		final RequestData data = new RequestData(user_token,selectId,prrice);
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(data));	
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, cpSelect_url, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ServiceResponse responseData = null;
				try{
					// Only the common error code and message are read, so no ServiceResponse
					// subclass is declared for this reply.
					responseData = responseToObj(arg0.result);
				}catch(Exception ex){
					
				}
				if(responseData != null){
					if("0".equals(responseData.getErrorcode())){
						view.OnSuccess(null);
					}else{
						view.OnFailed(responseData.getMsg());
					}
				}else{
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
				}
				
			}

			
		});
	}
	
	private class RequestData extends BaseRequestData{

		String selectId;
		int price;
		RequestData(String user_token,String selectId,int price){
			super(user_token, "CPS200");
			this.selectId = selectId;
			this.price = price;
		}
	}
}
