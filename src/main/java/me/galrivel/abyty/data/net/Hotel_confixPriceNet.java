/*
 * Submits a hotel price entry to the server and reports the result message to the view.
 * beginRequest checks connectivity, wraps the Price_HotelModel in RequestData, and posts it as
 * JSON in the "data" form field. The callback parses the reply into a BaseResponse that adds no
 * fields. On errorcode "0" the server's msg goes to OnSuccess, and on any other code it goes to
 * OnFailed. An unparsable reply sends the generic server error instead.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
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
import me.galrivel.abyty.data.model.Price_HotelModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 确认酒店报价接口
 */
public class Hotel_confixPriceNet extends BaseHttpServiceProxy{
	
	IViewBase<String> view;

	public Hotel_confixPriceNet(IViewBase<String> view){
		this.view = view;
	}
	
	public void beginRequest(String user_token,Price_HotelModel priceInfo){
		
		if (!AppContext.getInstance().isNetworkConnected()){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
		}else {
		
			RequestData data = new RequestData(user_token, "CPMH300", priceInfo);
	
			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(data));
			
			HttpUtils httpUtils = new HttpUtils();
			
			httpUtils.send(HttpRequest.HttpMethod.POST, hotel_url, params, new RequestCallBack<String>() {
			
				@Override
				public void onFailure(HttpException error, String msg) {
					view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
				}
			
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					
					BaseResponse responseData = null;
					// The TypeToken resolves to the BaseResponse class, so only the fields it
					// inherits are filled.
					Type type = new TypeToken<BaseResponse>() {}.getType();
					try {
						responseData = gson.fromJson(responseInfo.result, type);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					
					if (responseData!=null) {
						if ("0".equals(responseData.getErrorcode())) {
							// Success carries only the server's message, and nothing else is read
							// from the reply.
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
	
	/**
	 * It declares no fields of its own, so only the inherited errorcode and msg come from the
	 * reply.
	 */
	class BaseResponse extends ServiceResponse{}
	
	class RequestData extends BaseRequestData{
		
		/**
		 * The whole price model is nested under priceInfo, so its fields travel as a JSON object
		 * inside the request.
		 */
		Price_HotelModel priceInfo;
		
		RequestData(String user_token, String act,Price_HotelModel priceInfo) {
			super(user_token, act);
			this.priceInfo = priceInfo;
		}
		
	}
}
