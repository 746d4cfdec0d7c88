/*
 * Fetches one page of scenic spots for a themed listing, filtered by keyword, a ScenicWhereModel
 * and an ordering, and delivers the List<ScenicModel> to the view. beginRequest stops with
 * network_not_connect when offline. Otherwise it builds RequestData with its act code and posts
 * its JSON as the "data" form field to cpClear_url, the URL shared with the hotel and line
 * fetchers. The callback turns the reply into BaseResponse and calls OnSuccess with scenicList
 * when the error code is "0", and OnFailed otherwise.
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
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.data.model.ScenicWhereModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Special_GetScenicNet extends BaseHttpServiceProxy{
	IViewBase<List<ScenicModel>> view;
	
	public Special_GetScenicNet(IViewBase<List<ScenicModel>> view){
		super();
		this.view = view;
	}
	
	// CPC102  主题活动-景点
	// user_token: 用户登录的令牌
	// keyWord   : 关键词
	public void beginRequest(String user_token, String keyWord, int pageNum, ScenicWhereModel where, String orderBy){
		if(!AppContext.getInstance().isNetworkConnected()){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		// The act code goes in second, then keyWord before pageNum, matching this class's
		// constructor rather than the hotel fetcher's order.
		RequestData requestData = new RequestData(user_token,"CPC102", keyWord,pageNum,where,orderBy);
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
					// Only JsonSyntaxException is caught. On that exception the trace is printed
					// and resp remains null, so the else branch reports server_error.
					resp = gson.fromJson(respInfo.result, type);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				
				if(resp != null){
					if("0".equals(resp.getErrorcode())){
						// scenicList is passed exactly as Gson filled it and is null if the reply
						// omits that key.
						view.OnSuccess(resp.scenicList);
					}else{
						view.OnFailed(resp.getMsg());
					}
				}else{
					// Reached when no usable object came back, as distinct from the server
					// refusing with a message.
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
				}
			}
		});
	}

	
	/**
	 * Reply shape: the inherited error code and message, plus the page of scenic spots.
	 */
	class BaseResponse extends ServiceResponse{
		List<ScenicModel> scenicList;
	}
	
	class RequestData extends BaseRequestData{
		String keyWord;
		int pageNum;
		ScenicWhereModel where;
		String orderBy;
		RequestData(String user_token, String act, String keyWord, int pageNum, ScenicWhereModel where , String orderBy) {
			super(user_token, act);
			this.keyWord = keyWord;
			this.pageNum = pageNum;
			this.where = where;
			this.orderBy = orderBy;
		}
	}
}
