/*
 * Fetches the hot-theme list for one theme type from the index endpoint, hands it to the view, and
 * on success stores it as first-page cache. beginRequest checks connectivity, serializes a
 * RequestData carrying the token, act "CPI101" and themeType, and posts it. The anonymous callback
 * parses the reply into ResponseData and calls either view.OnSuccess or view.OnFailed.
 * saveDataToCache runs only after OnSuccess, and the one dataCache built in the constructor is
 * shared by every request this object makes.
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
import me.galrivel.abyty.data.model.HotThemeModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class HotTopic_GetNetNet extends BaseHttpServiceProxy {
	FirstPage_GroupListDataCache dataCache;
	IViewBase<List<HotThemeModel>> view;
	Context context;
	public HotTopic_GetNetNet(IViewBase<List<HotThemeModel>> view, Context context) {
		this.view = view;
		this.context = context;
		dataCache = new FirstPage_GroupListDataCache<List<HotThemeModel>>(context);
		
	}
	public void beginRequest(String user_token, final String themeType){		
		// When offline, report the localized message and return before building any request, so no
		// callback runs for this call.
		if(!AppContext.getInstance().isNetworkConnected()){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		RequestData data = new RequestData(user_token, "CPI101", themeType);
		RequestParams params = new RequestParams();
		// The whole request goes as one JSON string under the form key "data"; gson is inherited
		// from BaseHttpServiceProxy.
		params.addBodyParameter("data", gson.toJson(data));		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, cpIndex_url, params, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ResponseData response = null;
				Type jsonType = new TypeToken<ResponseData>() {
				}.getType();
				// Any parse exception is swallowed and leaves response null, so malformed JSON
				// ends in the server_error branch below.
				try {
					response = gson.fromJson(responseInfo.result, jsonType);
				} catch (Exception e) {}
				if (response != null) {
					// Error code "0" means success; calling equals on the literal also sends a
					// null error code to OnFailed with the server's message.
					if ("0".equals(response.getErrorcode())) {
						view.OnSuccess(response.hotThemes);
						//缓存为第一页
						saveDataToCache(response, themeType);
					} else {
						view.OnFailed(response.getMsg());
					}
				} else {
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
			}

		});
	}
	class RequestData extends BaseRequestData{
		String themeType;
		RequestData(String user_token, String act, String themeType){
			super(user_token, act);
			this.themeType = themeType;
		}
	}
	class ResponseData extends ServiceResponse{
		/**
		 * Gson fills this field only from a JSON key of the same name; if the key is absent, the
		 * list stays null and is passed on as null.
		 */
		List<HotThemeModel> hotThemes;
	}

	private void saveDataToCache(ResponseData response, String themeType) {
		// Types "10", "40" and "50" map to three cache keys, and any other type is not cached; for
		// example, "40" saves under MAINPGE_HOTEL_TOPIC. A null themeType throws
		// NullPointerException in a string switch, after the view has already been notified.
		switch (themeType) {
			case "10":
				dataCache.saveData(FirstPage_GroupListDataCache.MAINPAGE_LINE_TOPIC, response.hotThemes);
				break;
			case "40":
				dataCache.saveData(FirstPage_GroupListDataCache.MAINPGE_HOTEL_TOPIC, response.hotThemes);
				break;
			case "50":
				dataCache.saveData(FirstPage_GroupListDataCache.MAINPGE_SCENIC_TOPIC, response.hotThemes);
			default:
				break;
		}
	}
}
