/*
 * Runs a keyword search against cpIndex_url and delivers the resulting List<KeyWordModel> to the
 * view. beginRequest checks connectivity, packs the token, a fixed act code, the keyword and the
 * search type into RequestData, and posts its JSON as the "data" form field. It returns before the
 * reply arrives. The callback then chooses between view.OnSuccess and view.OnFailed, using the
 * server's error code.
 */
package me.galrivel.abyty.data.net;

import android.content.Context;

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
import me.galrivel.abyty.data.model.KeyWordModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Search_ResultByKeywordNet extends BaseHttpServiceProxy{
	Context context;
	IViewBase<List<KeyWordModel>> view;
	
	public Search_ResultByKeywordNet(IViewBase<List<KeyWordModel>> view){
		super();
		this.view=view;
	}
	
	public void beginRequest(String user_token ,String keyWord, String searchType){
		if(!AppContext.getInstance().isNetworkConnected()){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		RequestData requestData = new RequestData(user_token,"CPI007",keyWord,searchType);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(requestData));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, cpIndex_url,params, new RequestCallBack<String>() {
			
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Any exception from parsing is swallowed and leaves resp null, so a malformed
				// body ends in the server_error message.
				ResponseData resp = null;
				Type type = new TypeToken<ResponseData>(){}.getType();
				try {
					resp = gson.fromJson(responseInfo.result, type);
				} catch (Exception e) {
				}
				if(resp != null){
					if("0".equals(resp.getErrorcode())){
						// seachTypeList holds whatever Gson filled from the reply. If the reply
						// has no key mapped to it, OnSuccess receives null rather than an empty
						// list.
						view.OnSuccess(resp.seachTypeList);
					}else{
						view.OnFailed(resp.getMsg());
					}
				}else{
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
				}
			}
			
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Request failures reported by HttpUtils map to server_dont_access. This keeps
				// them apart from server_error, which means a reply came back but could not be
				// used.
				view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
			}
		});
	}
	
	class RequestData extends BaseRequestData{
		String keyWord;
		String searchType;
		RequestData(String user_token, String act, String keyWord, String searchType) {
			super(user_token, act);
			this.keyWord = keyWord;
			this.searchType = searchType;
		}
	}
	
	/**
	 * Shape of the reply: getErrorcode and getMsg come from ServiceResponse, and Gson fills the
	 * list from the body.
	 */
	class ResponseData extends ServiceResponse{  
		List<KeyWordModel> seachTypeList;
	}
}
