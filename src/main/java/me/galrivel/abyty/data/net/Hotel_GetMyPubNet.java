/*
 * Loads one page of the hotels the user can publish, filtered by state, and passes the list to the
 * view. As with the other hotel list requests, RequestData is turned into JSON in the "data" form
 * field and posted to hotel_url. The reply is parsed into ResponseData, whose errorcode decides
 * between OnSuccess and OnFailed. This request is sent without a connectivity check first, so
 * network problems reach the view only through onFailure.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 酒店可发布列表
 */
public class Hotel_GetMyPubNet extends BaseHttpServiceProxy{

	IViewBase<List<HotelModel>> view;
	
	public Hotel_GetMyPubNet(IViewBase<List<HotelModel>> view){
		this.view = view;
	}
	
	public void beginRequest(String user_token,String hState,int pageNum){
		
		RequestData data = new RequestData(user_token,"CPCH400",hState,pageNum);
		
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
				ResponseData responseData = null;
				try {
					// The catch takes any exception, so every parse failure leaves responseData
					// null and gives the generic server error.
					responseData = gson.fromJson(responseInfo.result, ResponseData.class);
				} catch (Exception e) {
					e.getMessage();
				}
				
				if (responseData!=null) {
					if ("0".equals(responseData.getErrorcode())) {
						// A missing hotelList in an otherwise successful reply reaches the view as
						// null.
						view.OnSuccess(responseData.hotelList);
					}else {
						view.OnFailed(responseData.getMsg());
					}
				}else {
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
				}
				
			}
		});
		
	}
	
	private class ResponseData extends ServiceResponse{
		List<HotelModel> hotelList;
	}
	
	class RequestData extends BaseRequestData{

		String hState;
		/**
		 * It is copied as given, and nothing here checks that it is positive.
		 */
		int pageNum;
		
		RequestData(String user_token, String act,String hState,int pageNum) {
			super(user_token, act);
			this.hState = hState;
			this.pageNum = pageNum;
		}
	}
	
}
