/*
 * Logs a user in with account and password (action "CPU001"). The login id is encrypted with a
 * shared key and the password reduced to an MD5 digest inside RequestData, together with the
 * device id. The JSON is POSTed asynchronously to the shared user endpoint. On errorcode "0" the
 * chat token from the reply is stored in AppContext first, then the access token and cpUserInfo go
 * to LoginSuccess. Every other outcome goes to LoginFail with a message.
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
import me.galrivel.abyty.general.SecureAES;
import me.galrivel.abyty.general.SecureMd5;
import me.galrivel.abyty.rong.UmengPushEvent;
import me.galrivel.abyty.viewutils.IViewLogin;

/**
 * net中继承BaseHttpServiceProxy,用作获取数据,并将结果回传其对应的接口,它的构造函数传入一个view接口 
 * beginRequest(...)函数作为调用该用例的方法.此时联网获取数据
 *
 */
public class User_LoginByPasswordNet extends BaseHttpServiceProxy {
	
	/**
	 * A login-specific view with LoginSuccess and LoginFail instead of the generic OnSuccess and
	 * OnFailed.
	 */
	IViewLogin view;

	/**
	 * @param view：回调接口
	 */
	public User_LoginByPasswordNet(IViewLogin view) {
		this.view = view;
	}
	
	/**
	 * 联网获取用户信息
	 * @param loginId 登录账号
	 * @param loginPwd 登录密码
	 */
	public void beginRequest(String loginId, String loginPwd) {
		//若无网络
		if(!AppContext.getInstance().isNetworkConnected()) {
			view.LoginFail(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		// The encryption and hashing happen in this constructor, so the JSON never holds the raw
		// id or password.
		RequestData data = new RequestData(loginId, loginPwd);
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
		        		// A parse exception is caught and leaves responseData null, reported below
		        		// as server_error.
		        		responseData = gson.fromJson(responseInfo.result, type);  
		    		} catch (Exception e) {
		    			
		    		}
		        	
		        	if(responseData == null) {
		        		view.LoginFail(AppContext.getInstance().getString(R.string.server_error));
		        	} else {
		        		if("0".equals(responseData.getErrorcode())) {
		        			
		        			// The chat token is stored app-wide before LoginSuccess runs, so code
		        			// triggered by LoginSuccess can already read it.
		        			AppContext.getInstance().setChat_token(responseData.getChat_token());
		        			//登录成功后把access_token和用户信息传给view
		        			view.LoginSuccess(responseData.getAccess_token(), responseData.cpUserInfo);
		        		} else {
		        			view.LoginFail(responseData.getMsg());
		        		}
		        	}
		        }
		
		        // msg from xUtils is passed to LoginFail unchanged.
		        @Override
		        public void onFailure(HttpException error, String msg) {
		        	//网络等原因？没访问通
		        	view.LoginFail(msg);
		        }
		});	
	}
	
	/*对服务器返回的json数据进行封装*/
	
	class ResponseData  extends ServiceResponse {

		/**
		 * The logged-in user's data, filled from the reply's "cpUserInfo" object.
		 */
		UserModel cpUserInfo;

		
	}
	
	/*将请求传过来的传递的两个参数转化为json字符串*/
	
	class RequestData  extends BaseRequestData {
		String loginId;
		String loginPwd;

		public RequestData(String loginId, String loginPwd) {
			// An empty token is sent, since this request has no user token to send.
			super("", "CPU001");
			//loginId是根据共享密钥进行加密的.
			try {
				// If encryption throws, the stack trace is printed and loginId stays null, yet the
				// request is still built and sent.
				this.loginId = SecureAES.encrypt("<SHARE_KEY_HERE>", loginId);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only the MD5 digest of the password goes into the request.
			this.loginPwd = SecureMd5.md5(loginPwd);
			// deviceId is inherited from BaseRequestData and taken from the push component's
			// device id, as in the token and barcode logins.
			this.deviceId = UmengPushEvent.getInstance().getDeviceId();
		}
	}

}
