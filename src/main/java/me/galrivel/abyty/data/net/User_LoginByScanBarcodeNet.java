/*
 * Sends the value decoded from a scanned barcode to the server (action "CPU007") with the user
 * token and this device's id. On errorcode "0" it stores the reply's chat token in AppContext and
 * passes the reply's webUrl to the view. Other error codes give the server message, an unparseable
 * body gives server_error, and transport failures give the xUtils message. The request is
 * asynchronous; beginRequest only checks connectivity, builds the "data" form field and sends.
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
import me.galrivel.abyty.rong.UmengPushEvent;
import me.galrivel.abyty.viewutils.IViewBase;

public class User_LoginByScanBarcodeNet extends BaseHttpServiceProxy {
	
	/**
	 * Receives the webUrl string on success or an error text on failure.
	 */
	IViewBase<String> view;
	
	public User_LoginByScanBarcodeNet(IViewBase<String> view) {
		this.view = view;
	}
	
	public void beginRequest(String user_token, String barcodeResult) {
		//若无网络
		if(!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		// The action code is passed in here rather than fixed inside RequestData as the other
		// login requests do.
		RequestData data = new RequestData(user_token, "CPU007",
				barcodeResult);
		
		RequestParams params = new RequestParams();
		String json = gson.toJson(data);
		params.addBodyParameter("data", json);
		HttpUtils http = new HttpUtils();
		// user_url is the inherited field, the same endpoint the other requests name as
		// BaseHttpServiceProxy.user_url.
		http.send(HttpRequest.HttpMethod.POST, user_url, params,
		    new RequestCallBack<String>() {
		        @Override
		        public void onSuccess(ResponseInfo<String> responseInfo) {
		        	ResponseData responseData = null;
		        	//一句话直接获取responseData数据
		    		Type type = new TypeToken<ResponseData>(){}.getType();
		    		
		        	try {  //异常捕获
		        		responseData = gson.fromJson(responseInfo.result, type);  
		    		} catch (Exception e) {
		    			
		    		}
		        	
		        	
		        	if(responseData == null) {
		        		view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
		        	} else {
		        		if("0".equals(responseData.getErrorcode())) {
		        			
		        			// The chat token is stored before the view is notified, matching the
		        			// password and token logins.
		        			AppContext.getInstance().setChat_token(responseData.getChat_token());
		        			// webUrl is passed on as parsed and is null if the reply has no such
		        			// key.
		        			view.OnSuccess(responseData.webUrl);
		        		} else {
		        			view.OnFailed(responseData.getMsg());
		        		}
		        	}
		        }
		
		        @Override
		        public void onFailure(HttpException error, String msg) {
		        	// msg is the xUtils failure text, passed on unchanged.
		        	view.OnFailed(msg);
		        }
		});	
		
	}
	
	
	class ResponseData  extends ServiceResponse {
		/**
		 * Filled by gson from the "webUrl" key of the reply.
		 */
		String webUrl;
	
	}
	
	class RequestData  extends BaseRequestData {
		
		/**
		 * Serialized under the key "barcodeValue", next to the inherited token, action and device
		 * id fields.
		 */
		String barcodeValue;

		RequestData(String user_Token, String act, String barcodeValue) {
			super(user_Token, act);
			this.barcodeValue = barcodeValue;
			// The device id comes from the push component's singleton, set after the base
			// constructor so it is not overwritten.
			this.deviceId = UmengPushEvent.getInstance().getDeviceId();
		}
		
	}

}
