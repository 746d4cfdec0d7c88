/*
 * Fetches the advertisement for one page type and also stores it in a local cache. beginRequest
 * checks connectivity and posts the "CPI000" act and pageType as JSON in the "data" field to
 * cpIndex_url. On a "0" errorcode, the callback first gives advisementInfo to the view and then
 * calls savageDataToCache. That method writes the model to the cache under the key matching
 * pageType.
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

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.FirstPage_GroupListDataCache;
import me.galrivel.abyty.data.model.AdvertisementModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * <获取广告>
 * 
 */
public class FirstPage_Get_AdNet extends BaseHttpServiceProxy {
	IViewBase<AdvertisementModel> view;
	Context context;
	/**
	 * The cache is created once in the constructor from the given Context and reused for every
	 * request made through this object.
	 */
	FirstPage_GroupListDataCache<AdvertisementModel> listDataCache;

	public FirstPage_Get_AdNet(IViewBase<AdvertisementModel> view,
			Context context) {
		this.view = view;
		this.context = context;
		listDataCache = new FirstPage_GroupListDataCache<AdvertisementModel>(
				context);
	}

	public void beginRequest(String user_token, final String pageType) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}

		// pageType is sent to the server and, being final, is also captured by the callback so it
		// can choose the cache key later.
		RequestData rd = new RequestData(user_token, "CPI000", pageType);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(rd));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, cpIndex_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ResponseData br = null;
						Type listType = new TypeToken<ResponseData>() {
						}.getType();
						try {

							// All parse exceptions are swallowed silently, so any unreadable body
							// is reported only as server_error.
							br = gson.fromJson(arg0.result, listType);
						} catch (Exception e) {
						}
						if (br != null) {
							if ("0".equals(br.getErrorcode())) {
								// The view is notified before the cache write, so a cache problem
								// cannot delay or block the callback.
								view.OnSuccess(br.advisementInfo);
								// Only successful replies are cached; failures and errors leave
								// the previously cached advertisement in place.
								savageDataToCache(br,pageType);
							} else {
								view.OnFailed(br.getMsg());
							}
						} else {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_error));
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}
				});
	}

	/**
	 * Picks the cache key by string value; for example, pageType "3" stores the model under
	 * MAINPAGE_HOTEL_AD. The switch compares with equals, so a null pageType would throw here.
	 */
	private void savageDataToCache(ResponseData br, String pageType) {
		switch (pageType) {
		case "1":// 首页
			listDataCache.savaModelData(FirstPage_GroupListDataCache.FIRSTPAGE_AD, br.advisementInfo);
			break;
		case "2":// 线路
			listDataCache.savaModelData(FirstPage_GroupListDataCache.MAINPAGE_LINE_AD, br.advisementInfo);
			break;
		case "3":// 酒店
			listDataCache.savaModelData(FirstPage_GroupListDataCache.MAINPAGE_HOTEL_AD, br.advisementInfo);
			break;
		case "4":// 景点
			listDataCache.savaModelData(FirstPage_GroupListDataCache.MAINPAGE_SCENIC_AD, br.advisementInfo);
			break;

		// Any page type other than "1" to "4" is shown to the view but not cached.
		default:
			break;
		}
	}

	class ResponseData extends ServiceResponse {
		AdvertisementModel advisementInfo;
	}

	class RequestData extends BaseRequestData {
		/**
		 * 页面类型，1.首页 2.线路 3.酒店 4.景点；返回结果中advisementInfo即为对应页面广告信息
		 */
		String pageType;

		RequestData(String user_token, String act, String pageType) {
			super(user_token, act);
			this.pageType = pageType;
		}
	}
}
