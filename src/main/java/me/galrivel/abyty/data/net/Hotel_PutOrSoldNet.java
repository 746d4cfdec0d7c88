/*
 * Sends a state change for one hotel and reports the server's message to the view. beginRequest
 * checks connectivity and posts RequestData, with the hotel id and the target state, as JSON in
 * the "data" form field. The reply is parsed by responseToObj into a plain ServiceResponse. The
 * server's msg goes to OnSuccess on errorcode "0" and to OnFailed otherwise. A reply that yields
 * nothing gives the generic server error.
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

/**
 * 酒店上、下架接口
 */
public class Hotel_PutOrSoldNet extends BaseHttpServiceProxy{
	
	IViewBase<String> view;
	
	public Hotel_PutOrSoldNet(IViewBase<String> view){
		this.view = view;
	}
	
	public void beginRequest(String user_token,String hId,String hState){
		
		if (!AppContext.getInstance().isNetworkConnected()){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
		}else {
		
			RequestData data = new RequestData(user_token,"CPMH103",hId,hState);
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(data));
			
			HttpUtils utils = new HttpUtils();
			utils.send(HttpRequest.HttpMethod.POST, hotel_url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// A plain ServiceResponse is enough, because only errorcode and msg are read
					// from this reply.
					ServiceResponse responseData = null;
					try {
						responseData = responseToObj(responseInfo.result);
					} catch (Exception e) {
						e.printStackTrace();
					}
					
					if (responseData!=null) {
						if ("0".equals(responseData.getErrorcode())) {
							// The view's success value is the server's message text, which is why
							// this proxy is typed on String.
							view.OnSuccess(responseData.getMsg());
						}else {
							view.OnFailed(responseData.getMsg());
						}
					}else {
						view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
					}
				}
				
			});
		}
		
	}
	
	class RequestData extends BaseRequestData{

		String hId;
		/**
		 * The state is sent as the string the caller gives, and no check on its value is made
		 * here.
		 */
		String hState;
		
		RequestData(String user_token, String act,String hId,String hState) {
			super(user_token, act);
			this.hId = hId;
			this.hState = hState;
		}
		
	}
	
}
