/*
 * Asks the server whether the user has agreed to the payment agreement (action "CPU501") and
 * returns the answer to the view as a UserRegisterModel. beginRequest checks connectivity,
 * serializes a token-only BaseRequestData into the "data" form field and POSTs it asynchronously
 * to the shared user endpoint. On reply, gson parses ResponseData: errorcode "0" delivers cpBasic,
 * any other code delivers the server message, and an unparseable body delivers server_error.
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
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class User_GetGllPayAgreementStateNet extends BaseHttpServiceProxy {
		IViewBase<UserRegisterModel> view;

		/**
		 * @param view：回调接口
		 */
		public User_GetGllPayAgreementStateNet(IViewBase<UserRegisterModel> view) {
			this.view = view;
		}
		
		/**
		 * 是否同意GLLPAY协议 CPU501
		 * @param user_token 用户token
		 */
		public void beginRequest(String user_token) {
			//若无网络
			if(!AppContext.getInstance().isNetworkConnected()) {
				view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
				return;
			}
			
			// Only the token and the action code are sent.
			BaseRequestData data = new BaseRequestData(user_token, "CPU501");
			RequestParams params = new RequestParams();
			String json = gson.toJson(data);
			params.addBodyParameter("data", json);
			new HttpUtils().send(HttpRequest.HttpMethod.POST, BaseHttpServiceProxy.user_url, params,
			    new RequestCallBack<String>() {
			        @Override
			        public void onSuccess(ResponseInfo<String> responseInfo) {
			        	ResponseData responseData = null;
			        	//一句话直接获取responseData数据
			    		Type type = new TypeToken<ResponseData>(){}.getType();
			    		
			        	try {  
			        		// A parse exception is caught and leaves responseData null.
			        		responseData = gson.fromJson(responseInfo.result, type);  
			    		} catch (Exception e) {
			    			
			    		}
			        	// Null here means the body could not be parsed as ResponseData.
			        	if(responseData == null) {
			        		view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
			        	} else {
			        		if("0".equals(responseData.getErrorcode())) {
			        			// The agreement state arrives inside a UserRegisterModel under the
			        			// "cpBasic" key; it may be null if that key is absent.
			        			view.OnSuccess(responseData.cpBasic);
			        		} else {
			        			view.OnFailed(responseData.getMsg());
			        		}
			        	}
			        }
			
			        @Override
			        public void onFailure(HttpException error, String msg) {
			        	// Transport failures forward the xUtils message text as is.
			        	view.OnFailed(msg);
			        }
			});	
		}
		
		class ResponseData  extends ServiceResponse {

			/**
			 * Must match the reply's "cpBasic" key for gson to fill it.
			 */
			UserRegisterModel cpBasic;
		}

}
