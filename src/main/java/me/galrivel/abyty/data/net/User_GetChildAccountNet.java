/*
 * Fetches the child accounts of a user: beginRequest checks connectivity, then POSTs action
 * "CPU200" with the user token to the shared user endpoint. The view given to the constructor
 * receives the result. The xUtils callback parses the reply with the inherited gson into
 * ResponseData and passes cpUserList to OnSuccess when errorcode is "0". Every other outcome goes
 * to OnFailed with a message. The call is asynchronous, so beginRequest returns before any
 * callback runs.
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
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * net中继承BaseHttpServiceProxy,用作获取数据,并将结果回传其对应的接口,它的构造函数传入一个view接口 
 * beginRequest(...)函数作为调用该用例的方法.此时联网获取数据
 *
 */
public class User_GetChildAccountNet extends BaseHttpServiceProxy {
	
	/**
	 * Receiver of every outcome; it is set once in the constructor and read by both the offline
	 * check and the asynchronous callbacks.
	 */
	IViewBase<List<UserModel>> view;

	/**
	 * @param view：回调接口
	 */
	public User_GetChildAccountNet(IViewBase<List<UserModel>> view) {
		this.view = view;
	}
	
	/**
	 * 联网获取子账号信息 CPU200
	 */
	public void beginRequest(String user_token) {
		//若无网络
		if(!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		// Only the token and the action code are sent; the action code selects the server
		// operation behind the shared user_url.
		BaseRequestData data = new BaseRequestData(user_token, "CPU200");
		
		RequestParams params = new RequestParams();
		String json = gson.toJson(data);
		// The whole request travels as one JSON string in a form field named "data", not as a raw
		// JSON body.
		params.addBodyParameter("data", json);
		HttpUtils http = new HttpUtils();
		// send returns immediately; the result reaches the caller only through view, from one of
		// the two callbacks below.
		http.send(HttpRequest.HttpMethod.POST, BaseHttpServiceProxy.user_url, params,
		    new RequestCallBack<String>() {
		        @Override
		        public void onSuccess(ResponseInfo<String> responseInfo) {
		        	ResponseData responseData = null;
		        	//一句话直接获取responseData数据
		    		Type type = new TypeToken<ResponseData>(){}.getType();
		    		
		        	try {  //异常捕获
		        		// A malformed or non-JSON body throws here; the exception is caught and
		        		// responseData stays null, which the check below reports as a failure.
		        		responseData = gson.fromJson(responseInfo.result, type);  
		    		} catch (Exception e) {
		    			
		    		}
		        	
		        	
		        	if(responseData != null) {
		        		// Comparing from the literal side keeps a missing errorcode (null) on the
		        		// failure path instead of throwing.
		        		if("0".equals(responseData.getErrorcode())) {
		        			// cpUserList is passed on as parsed, so it is null if the reply has no
		        			// such key.
		        			view.OnSuccess(responseData.cpUserList);
		        		} else {
		        			view.OnFailed(responseData.getMsg());
		        		}
		        	} else {
		        		// A reply that cannot be parsed gets the same server_dont_access text as a
		        		// transport failure.
		        		view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
		        	}
		        }
		
		        @Override
		        public void onFailure(HttpException error, String msg) {
		        	view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
		        }
		});	
	}
	
	/*对服务器返回的json数据进行封装*/
	
	class ResponseData  extends ServiceResponse {

		/**
		 * Gson fills this by field name, so it must match the "cpUserList" key in the reply JSON.
		 */
		List<UserModel> cpUserList;
	
	}
	

}
