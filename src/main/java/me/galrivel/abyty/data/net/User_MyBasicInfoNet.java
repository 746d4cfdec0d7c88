/*
 * Fetches the user's basic profile with act "11005". Unlike the other requests here, it sends
 * through the inherited Request(params, callBack) with one callback object held in a field. Its
 * RequestData does not extend BaseRequestData and declares act and user_token itself. ResponseData
 * adds no fields, so on errorcode "0" the view receives the parsed response object. Every failure
 * shows the user a fixed resource text while the detail goes to the log under TAG.
 */
package me.galrivel.abyty.data.net;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.presenter.User_BasicInfoPresenter;

/**
 * 获取个人基本信息
 */
public class User_MyBasicInfoNet extends BaseHttpServiceProxy {
	
	/**
	 * The fully qualified class name is used as the log tag.
	 */
	private static final String TAG = User_MyBasicInfoNet.class.getName();
	
	
	/**
	 * Set once by the constructor and read by callBack whenever a reply arrives.
	 */
	private User_BasicInfoPresenter.IView_BasicInfo view;
	
	public User_MyBasicInfoNet(User_BasicInfoPresenter.IView_BasicInfo view) {
		this.view = view;
	}
	
	/**
	 * 开始联网请求方法
	 */
	public void beginRequest(String user_Token) {
		//若无网络
		if(!AppContext.getInstance().isNetworkConnected()) {
			view.OnFail(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		RequestParams params = new RequestParams();
		// Gson serializes the private fields act and user_token, giving JSON with just those two
		// keys.
		params.addBodyParameter("data", gson.toJson(new RequestData(user_Token)));
		// callBack is a field initializer, which runs before the constructor body, so it is
		// already set when beginRequest is called.
		Request(params, callBack);
	}
	
	
	
	/**
	 * One callback instance is reused for every beginRequest call on this object.
	 */
	RequestCallBack<String> callBack = new RequestCallBack<String>() {
		/**
		 * 当访问服务器成功时调用此方法
		 */
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
    		Type type = new TypeToken<ResponseData>(){}.getType();
    		ResponseData responseData = null;
    		try {
    			// A parse exception is caught and leaves responseData null, which fails the check
    			// below.
    			responseData = gson.fromJson(responseInfo.result, type);
    		} catch (Exception e) {
    		}
    		// Success needs both a parsed body and errorcode "0". A server error code and an
    		// unparseable body both show the same server_error text.
    		if(responseData != null && "0".equals(responseData.getErrorcode())) {
    			// OnSuccess is skipped when no view was given.
    			if(view != null) {
    				view.OnSuccess(responseData);
    			}
    		} else {
    			view.OnFail(AppContext.getInstance().getResources().getString(R.string.server_error));
    			// The log gets the server's message when the body was parsed, and a fixed note
    			// otherwise.
    			Log.e(TAG, responseData != null ? responseData.getMsg() : "服务器返回了一个无法解析的结果");
    		}
        }
		
		/**
		 * 当访问服务器失败时调用此方法
		 */
		@Override
		public void onFailure(HttpException error, String msg) {
			view.OnFail(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
			// The xUtils message only goes to the log; the view gets the fixed server_dont_access
			// text.
			Log.e(TAG, String.format("服务器访问失败：%s", msg));
		}
	};
	
	
	private class RequestData {
		RequestData(String user_Token) {
			user_token = user_Token;
		}
		
		/**
		 * Set by a field initializer, so every instance sends act "11005" under the JSON key
		 * "act".
		 */
		private String act = "11005";
		private String user_token;
	}
	
	/**
	 * It has no fields of its own; the view reads only what ServiceResponse provides.
	 */
	private class ResponseData extends ServiceResponse {
	}
}
