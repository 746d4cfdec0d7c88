/*
 * Fetches one page of hotels for a themed listing, filtered by keyword, a HotelWhereModel and an
 * ordering, and hands the hotel list to the view. beginRequest returns early with
 * network_not_connect when offline. Otherwise it serializes RequestData into the "data" field and
 * posts it to cpClear_url, the same URL the line and scenic fetchers use, each with its own act
 * code. The callback parses the reply as BaseResponse and forwards either hotelList or the
 * server's message.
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
import me.galrivel.abyty.data.model.HotelWhereModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Special_GetHotelNet extends BaseHttpServiceProxy {
	IViewBase<List<HotelModel>> view;
	
	public Special_GetHotelNet(IViewBase<List<HotelModel>> view){
		super();
		this.view = view;
	}
	
	// CPC101  主题活动-酒店
	// user_token: 用户登录的令牌
	// keyWord   : 关键词
	public void beginRequest(String user_token,int pageNum, String keyWord, HotelWhereModel where, String orderBy){
		if(!AppContext.getInstance().isNetworkConnected()){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		// The argument order differs from beginRequest's own: pageNum comes before keyWord here,
		// matching this RequestData constructor.
		RequestData requestData = new RequestData(user_token,"CPC101",pageNum,keyWord,where,orderBy);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(requestData));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, cpClear_url,params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
			}
			
			@Override
			public void onSuccess(ResponseInfo<String> respInfo) {
				BaseResponse resp = null;
				Type type = new TypeToken<BaseResponse>(){}.getType();
				try {
					// Only JsonSyntaxException is caught. On that exception the stack trace is
					// printed and resp stays null, which leads to server_error.
					resp = gson.fromJson(respInfo.result, type);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				
				if(resp != null){
					if("0".equals(resp.getErrorcode())){
						// hotelList is passed as parsed and is null if the reply carries no
						// matching key.
						view.OnSuccess(resp.hotelList);
					}else{
						view.OnFailed(resp.getMsg());
					}
				}else{
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
				}
			}
		});
	}
	
	/**
	 * Reply shape: the inherited error code and message, plus the page of hotels.
	 */
	class BaseResponse extends ServiceResponse{
		List<HotelModel> hotelList;
	}
	
	/**
	 * Gson serializes these fields by reflection, so their names and types shape the request
	 * payload.
	 */
	class RequestData extends BaseRequestData{
		int pageNum;
		String keyWord;
		HotelWhereModel where;
		String orderBy;
		
		RequestData(String user_token, String act, int pageNum, String keyWord, HotelWhereModel where,String orderBy) {
			super(user_token, act);
			this.pageNum = pageNum;
			this.keyWord = keyWord;
			this.where = where;
			this.orderBy = orderBy;
		}
	}
}
