/*
 * Loads one page of the user's hotels, filtered by a state value, and delivers the list to the
 * view. beginRequest checks connectivity and wraps the token, action code, state and page number
 * into RequestData. It posts that as JSON under the "data" form field. The callback ends in either
 * OnSuccess with the list or OnFailed with a message. A reply that cannot be parsed and a reply
 * with an errorcode other than "0" both end in OnFailed, but with different texts.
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
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 发布状态查询酒店
 */
public class Hotel_GetMyListNet extends BaseHttpServiceProxy{
	
	IViewBase<List<HotelModel>> view;
	
	public Hotel_GetMyListNet(IViewBase<List<HotelModel>> view){
		this.view = view;
	}
	
	public void beginRequest(String user_token,String hState,int pageNum){
		if (!AppContext.getInstance().isNetworkConnected()){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
		}else {
		
			RequestData data = new RequestData(user_token, "CPMH100", hState,pageNum);
			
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
					BaseResponse responeData = null;
					// A TypeToken over a non-generic class yields the BaseResponse class itself,
					// which Gson uses to fill hotelList from the JSON.
					Type type = new TypeToken<BaseResponse>() {}.getType();
					try {
						// Only JsonSyntaxException is caught here. When it is, the trace is
						// printed and responeData stays null.
						responeData = gson.fromJson(responseInfo.result, type);
					} catch (JsonSyntaxException e) {
						e.printStackTrace();
					}
					
					if (responeData!=null) {
						if ("0".equals(responeData.getErrorcode())) {
							// If the reply has no hotelList field, the list is null and is passed
							// on as it is.
							view.OnSuccess(responeData.hotelList);
						}else {
							view.OnFailed(responeData.getMsg());
						}
					}else {
						view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
					}
					
				}
			});
		}
	}
	
	class BaseResponse extends ServiceResponse{
		List<HotelModel> hotelList;
	}
	
	class RequestData extends BaseRequestData{

		String hState;
		/**
		 * It is passed through unchanged, so the caller chooses which page to ask for.
		 */
		int pageNum;
		
		RequestData(String user_token, String act,String hState,int pageNum) {
			super(user_token, act);
			this.hState = hState;
			this.pageNum = pageNum;
		}
	}
}
