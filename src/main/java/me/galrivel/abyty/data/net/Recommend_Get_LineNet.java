/*
 * Requests one page of recommended line products filtered by recommendation type and
 * where-conditions, passes the list to the view, and keeps page 0 in a context-backed list cache.
 * beginRequest posts the token, a fixed action code, recomType, the LineWhereModel and the page
 * number as JSON under "data" to the index endpoint. On success the callback binds the reply and
 * notifies the view, then savageDataToCache chooses the line cache key from recomType. Failures
 * never write to the cache, so a previously saved first page stays as it was.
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
import me.galrivel.abyty.data.cache.FirstPage_GroupListDataCache;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * Loads one page of recommended lines and, on success, stores the first page in a cache keyed by
 * recommendation type.
 */
public class Recommend_Get_LineNet extends BaseHttpServiceProxy {
	IViewBase<List<ProductModel>> view;
	/**
	 * Built per instance from the given Context and typed to ProductModel; storage details belong
	 * to FirstPage_GroupListDataCache.
	 */
	FirstPage_GroupListDataCache<ProductModel> listDataCache;
	Context context;
	public Recommend_Get_LineNet(IViewBase<List<ProductModel>> vi,Context c) {
		view = vi;
		context = c;
		listDataCache = new FirstPage_GroupListDataCache<ProductModel>(c);
	}
	/**
	 * recomType and pageNum are final so that the anonymous callback can still read them after
	 * this method returns.
	 */
	public void beginRequest(final String user_token, final String recomType,LineWhereModel where,final int pageNum) {
		if(AppContext.getInstance().isNetworkConnected() == false){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		final RequesData data = new RequesData(user_token, "CPI001", recomType,where, pageNum);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(data));	
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, cpIndex_url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ResponseData responseData = null;
				// The TypeToken gives the same type as ResponseData.class, because ResponseData is
				// not generic.
				Type type = new TypeToken<ResponseData>() {}.getType();
				try {
					responseData = gson.fromJson(arg0.result, type);
				} catch(Exception ex){
					
				}
				
				if(responseData != null){
					if("0".equals(responseData.getErrorcode())){
						// The view gets the list before anything is cached, so it updates even if
						// the later save throws.
						view.OnSuccess(responseData.proList);
						// Only the first page (pageNum 0) is saved, so a later page never replaces it.
						if (pageNum == 0)
							savageDataToCache(responseData, recomType);
					}else{
						view.OnFailed(responseData.getMsg());
					}
				}else{
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
				}
				
			}
		});
		
	}
	
	// caches the first page under a key chosen by the recommendation type
	private void savageDataToCache(ResponseData responseData,String recomType){
		// recomType must be non-null, since a String switch on null throws. An unmatched value is
		// displayed but not cached; for example, AROUND on page 0 is stored under
		// ARROUND_LINE_LIST.
		switch(recomType){
		case LineWhereModel.QUALITY:
			listDataCache.saveData(FirstPage_GroupListDataCache.RECOMMEND_LINE_LIST, responseData.proList);
			break;
		case LineWhereModel.CARE:
			listDataCache.saveData(FirstPage_GroupListDataCache.INTERERT_LINE_LIST, responseData.proList);
			break;
		case LineWhereModel.SPECIAL:
			listDataCache.saveData(FirstPage_GroupListDataCache.SPECIAL_LINE_LIST, responseData.proList);
			break;
		case LineWhereModel.AROUND:
			listDataCache.saveData(FirstPage_GroupListDataCache.ARROUND_LINE_LIST, responseData.proList);
			break;
		}
	}
	
	/**
	 * Package-private; proList is read both by the success callback and by the cache save.
	 */
	class ResponseData extends ServiceResponse{
		List<ProductModel> proList;
	}
	class RequesData extends BaseRequestData{
		String recomType;
		LineWhereModel where;
		int pageNum;
		RequesData(String user_token,String act,String recomType,LineWhereModel where,int pageNum){
			super(user_token, act);
			this.recomType = recomType;
			this.where = where;
			this.pageNum = pageNum;
		}
		
	}



}
