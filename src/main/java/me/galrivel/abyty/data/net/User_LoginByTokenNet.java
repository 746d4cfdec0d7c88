/*
 * Logs in again with a saved user token (action "CPU002"), sending the token and this device's id.
 * The reply is handled like the password login. On errorcode "0" the chat token is saved in
 * AppContext, then the access token from the reply and cpUserInfo go to LoginSuccess. Server error
 * codes go to LoginFail with the server message, an unparseable body with server_error, and
 * transport failures with the xUtils message.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.rong.UmengPushEvent;
import me.galrivel.abyty.viewutils.IViewLogin;

/**
 * net中继承BaseHttpServiceProxy,用作获取数据,并将结果回传其对应的接口,它的构造函数传入一个view接口 
 * beginRequest(...)函数作为调用该用例的方法.此时联网获取数据
 *
 */
public class User_LoginByTokenNet extends BaseHttpServiceProxy {
	
	/**
	 * Login-specific callbacks, so success carries both an access token and the user model.
	 */
	IViewLogin view;

	/**
	 * @param view：回调接口
	 */
	public User_LoginByTokenNet(IViewLogin view) {
		this.view = view;
	}
	
	/**
	 * 联网获取用户信息
	 */
	public void beginRequest(String user_token) {
		//若无网络
		if(!AppContext.getInstance().isNetworkConnected()) {
			view.LoginFail(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		// RequestData fixes the action code and adds the device id, so only the token is passed
		// in.
		RequestData data = new RequestData(user_token);
		
		RequestParams params = new RequestParams();
		String json = gson.toJson(data);
		params.addBodyParameter("data", json);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, BaseHttpServiceProxy.user_url, params,
		    new RequestCallBack<String>() {
		        @Override
		        public void onSuccess(ResponseInfo<String> responseInfo) {
		        	
		        	ResponseData responseData = null;
		        	//一句话直接获取responseData数据
		    		Type type = new TypeToken<ResponseData>(){}.getType();
		    		
		        	try {  //异常捕获
		        		// A parse exception is caught and leaves responseData null.
		        		responseData = gson.fromJson(responseInfo.result, type);  
		    		} catch (Exception e) {
		    			
		    		}
		        	
		        	
		        	// Only an unparseable body reaches this branch; server-side error codes go to
		        	// the else branch below.
		        	if(responseData == null) {
		        		view.LoginFail(AppContext.getInstance().getString(R.string.server_error));
		        	} else {
		        		if("0".equals(responseData.getErrorcode())) {
		        			
		        			// The chat token from this reply replaces any value stored in
		        			// AppContext before the view is told of success.
		        			AppContext.getInstance().setChat_token(responseData.getChat_token());
		        			//登录成功后把access_token和用户信息传给view
		        			view.LoginSuccess(responseData.getAccess_token(), responseData.cpUserInfo);
		        		} else {
		        			view.LoginFail(responseData.getMsg());
		        		}
		        	}
		        }
		
		        @Override
		        public void onFailure(HttpException error, String msg) {
		        	// Transport failure text from xUtils, forwarded unchanged.
		        	view.LoginFail(msg);
		        }
		});	
	}
	
	
	class ResponseData  extends ServiceResponse {
		/**
		 * Filled from the reply's "cpUserInfo" object; null if the key is absent.
		 */
		UserModel cpUserInfo;
		
	}
	
	class RequestData  extends BaseRequestData {
		
		/**
		 * The token is the only input; the action code is fixed to CPU002.
		 */
		public RequestData(String user_Token) {
			super(user_Token, "CPU002");
			// The same device id source as the password and barcode logins, set after super so it
			// is kept.
			this.deviceId = UmengPushEvent.getInstance().getDeviceId();
		}
		
	}

}
