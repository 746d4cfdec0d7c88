/*
 * Asks the server whether a user has paid the deposit (action "CPU010") and hands the resulting
 * DepositeModel to the view. The token-only requests send a plain BaseRequestData, but this one
 * sends a nested RequestData that adds userId, so token, action and user id go out in one JSON
 * string. The reply is parsed into ResponseData and its cpBasic object is delivered when errorcode
 * is "0". Other codes pass the server's message, an unparseable reply gives a generic server_error
 * text, and transport failures pass the xUtils message unchanged.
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
import me.galrivel.abyty.data.model.DepositeModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class User_GetDepositeStateNet extends BaseHttpServiceProxy {
	
		IViewBase<DepositeModel> view;

		/**
		 * @param view：回调接口
		 */
		public User_GetDepositeStateNet(IViewBase<DepositeModel> view) {
			this.view = view;
		}
		
		/**
		 * 是否缴纳保证金 CPU010
		 * @param user_token 用户token
		 * @param userId 用户id
		 */
		public void beginRequest(String user_token, String userId) {
			//若无网络
			if(!AppContext.getInstance().isNetworkConnected()) {
				view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
				return;
			}
			
			// Example: token "t" and userId "11435" produce one JSON object carrying the inherited
			// base fields plus "userId":"11435".
			RequestData data = new RequestData(user_token, "CPU010", userId);
			RequestParams params = new RequestParams();
			String json = gson.toJson(data);
			params.addBodyParameter("data", json);
			// A fresh HttpUtils is created per call; the method returns before the reply arrives.
			new HttpUtils().send(HttpRequest.HttpMethod.POST, BaseHttpServiceProxy.user_url, params,
			    new RequestCallBack<String>() {
			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
			        	//{"errorcode": "0", "message": "操作成功！","cpBasic": { "userId":"11435","isDeposit": "0", "depositAmt": "0" }}
			        	ResponseData responseData = null;
			        	//一句话直接获取responseData数据
			    		Type type = new TypeToken<ResponseData>(){}.getType();
			    		
			        	try {  
			        		// Any parse exception is caught and leaves responseData null, which is
			        		// handled just below.
			        		responseData = gson.fromJson(responseInfo.result, type);  
			    		} catch (Exception e) {
			    			
			    		}
			        	// Null means the body could not be parsed; it is reported with
			        	// server_error, not the server_dont_access text used for transport
			        	// failures in other requests.
			        	if(responseData == null) {
			        		view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
			        	} else {
			        		if("0".equals(responseData.getErrorcode())) {
			        			view.OnSuccess(responseData.cpBasic);
			        		} else {
			        			view.OnFailed(responseData.getMsg());
			        		}
			        	}
			        }
			
			        @Override
			        public void onFailure(HttpException error, String msg) {
			        	// msg is the text xUtils supplies for the failure and is shown to the view
			        	// unchanged.
			        	view.OnFailed(msg);
			        }
			});	
		}
		
		/**
		 * Gson also serializes the fields inherited from BaseRequestData, so userId is simply
		 * added alongside them.
		 */
		class RequestData extends BaseRequestData {
			String userId;

			RequestData(String user_token, String act, String userId) {
				super(user_token, act);
				this.userId = userId;
			}
		}
		
		class ResponseData  extends ServiceResponse {

			/**
			 * Matches the "cpBasic" object shown in the sample reply above the parse.
			 */
			DepositeModel cpBasic;

			
		}

}
