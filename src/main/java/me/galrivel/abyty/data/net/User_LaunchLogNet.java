/*
 * Uploads a launch log record under action "CPU800". The caller's LaunchLog is wrapped in a
 * private RequestData that fixes the action code and sets the device type. The reply carries no
 * data object, so it is parsed with the inherited responseToObj into a plain ServiceResponse. The
 * server's message is what the view receives on both success and failure. Transport failures and
 * unparseable replies are shown as fixed resource texts instead.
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
import me.galrivel.abyty.data.model.LaunchLog;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 上传启动日志 CPU800
 *
 */
public class User_LaunchLogNet extends BaseHttpServiceProxy {
	/**
	 * The value type is String because only the server's message is ever returned.
	 */
	IViewBase<String> view;
	
	public User_LaunchLogNet(IViewBase<String> view) {
		this.view = view;
	}
	
	public void beginRequest(String access_token, LaunchLog logBasic) {
		//若无网络
		if(!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		// Building the request mutates logBasic.
		RequestData data = new RequestData(access_token, logBasic);
		RequestParams params = new RequestParams();
		String json = gson.toJson(data);
		params.addBodyParameter("data", json);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, BaseHttpServiceProxy.user_url, params,
		    new RequestCallBack<String>() {
		        @Override
		        public void onSuccess(ResponseInfo<String> responseInfo) {
		        	ServiceResponse responseData = null;
		        	try {  
		        		// responseToObj is inherited; anything it throws is caught here, so a bad
		        		// body falls through to the server_error branch.
		        		responseData = responseToObj(responseInfo.result);
		    		} catch (Exception e) {
		    			
		    		}
		        	if(responseData != null) {
		        		if("0".equals(responseData.getErrorcode())) {
		        			// With no payload to return, success is reported by passing the
		        			// server's message text.
		        			view.OnSuccess(responseData.getMsg());
		        		} else {
		        			view.OnFailed(responseData.getMsg());
		        		}
		        	} else {
		        		view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_error));
		        	}
		        }
		
		        @Override
		        public void onFailure(HttpException error, String msg) {
		        	//网络等原因？没访问通
		        	view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
		        }
		});
	}
	
	/**
	 * Private because only beginRequest builds it; the action code is fixed in its constructor.
	 */
	private class RequestData extends BaseRequestData {
		LaunchLog logBasic;
		public RequestData(String user_token, LaunchLog logBasic) {
			super(user_token, "CPU800");
			this.logBasic = logBasic;
			// This sets the field on the caller's own LaunchLog, so the caller sees deviceType "1"
			// afterwards. A null logBasic throws NullPointerException here, before any request is
			// sent.
			logBasic.setDeviceType("1");
		}
	}
}
