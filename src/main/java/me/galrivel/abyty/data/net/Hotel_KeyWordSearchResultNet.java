/*
 * Runs a hotel search described by a HotelWhereInfo and delivers the matching results to the view.
 * Unlike the requests that post to hotel_url, this one puts RequestData into a BaseRequestParams.
 * It posts to an action path under NCHotel_url whose name repeats the action code. The reply's
 * resultList goes to OnSuccess when errorcode is "0". Otherwise, or when parsing fails, OnFailed
 * gets a message.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelResultModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Hotel_KeyWordSearchResultNet extends BaseHttpServiceProxy{

	IViewBase<List<NcHotelResultModel>> view;
	
	public Hotel_KeyWordSearchResultNet(IViewBase<List<NcHotelResultModel>> view){
		this.view = view;
	} 
	
	
	public void beginRequest(String user_token,HotelWhereInfo item){
		if (!AppContext.getInstance().isNetworkConnected()){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
		}else {
		
			RequestData data = new RequestData(user_token, "CH001", item);
		
			BaseRequestParams param = new BaseRequestParams();
			// addData takes the request object itself, and its encoding is left to
			// BaseRequestParams rather than a manual gson.toJson into a "data" field.
			param.addData(data);
		
			HttpUtils httpUtils = new HttpUtils();
		
			// The path repeats the code given to RequestData as act, so changing one means
			// checking the other.
			httpUtils.send(HttpRequest.HttpMethod.POST, NCHotel_url+"/CH001.action", param, new RequestCallBack<String>() {
			
				@Override
				public void onFailure(HttpException error, String msg) {
					view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
				}
			
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse responseData = null;
					Type type = new TypeToken<BaseResponse>() {}.getType();
					try {
						// A JsonSyntaxException leaves responseData null, which leads to the
						// generic server error below.
						responseData = gson.fromJson(responseInfo.result, type);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
				
					if (responseData!=null) {
						if ("0".equals(responseData.getErrorcode())) {
							// The results go to the view as parsed. If the reply has no
							// resultList, the view receives null.
							view.OnSuccess(responseData.resultList);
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
	
	class BaseResponse extends ServiceResponse{
		List<NcHotelResultModel> resultList;
	}
	
	class RequestData extends BaseRequestData{

		/**
		 * The whole HotelWhereInfo travels as one nested field named params.
		 */
		HotelWhereInfo params;
		
		RequestData(String user_token, String act,HotelWhereInfo params) {
			super(user_token, act);
			this.params = params;
		}
	}
	
	

}
