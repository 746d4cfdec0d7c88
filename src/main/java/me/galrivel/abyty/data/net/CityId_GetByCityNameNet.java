/*
 * Looks up a city's record by its name on the hotel service. beginRequest builds a RequestData
 * with action "CH003" and the name, attaches it through BaseRequestParams.addData, and posts it to
 * the CH003.action endpoint under NCHotel_url. The reply is parsed into the nested BaseResponse,
 * and its CityInfo or the server message goes to the view.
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

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.CityInfo;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 根据城市名称获取cityId
 * 
 */
public class CityId_GetByCityNameNet extends BaseHttpServiceProxy {

	IViewBase<CityInfo> view;

	public CityId_GetByCityNameNet(IViewBase<CityInfo> view) {
		this.view = view;
	}

	public void beginRequest(String user_token,String cityName) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
		} else {
			RequestData data = new RequestData(user_token,"CH003",cityName);

			// The request goes through BaseRequestParams.addData rather than the explicit
			// gson.toJson "data" field that the circle requests build.
			BaseRequestParams params =new BaseRequestParams();
			params.addData(data);
			// CH003 is written twice, once in RequestData and once in the URL path, and the two
			// are set independently.
			new HttpUtils().send(HttpRequest.HttpMethod.POST, NCHotel_url+"/CH003.action", params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_dont_access));

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							BaseResponse response = null;

							// 自定义泛型类型
							Type responseType = new TypeToken<BaseResponse>() {
							}.getType();
							try {
								response = gson.fromJson(arg0.result,
										responseType);
							} catch (JsonSyntaxException e) {
								e.printStackTrace();
							}
							if (response != null) {
								if ("0".equals(response.getErrorcode())) {
									// city is forwarded without a null check; a reply with no city
									// key gives OnSuccess(null).
									view.OnSuccess(response.city);
								} else {
									view.OnFailed(response.getMsg());
								}
							} else {
								view.OnFailed(AppContext.getInstance()
										.getString(R.string.server_error));
							}
						}
					});
		}
	}

	class RequestData extends BaseRequestData {
		String cityName;
		RequestData(String user_token, String act, String cityName) {
			super(user_token, act);
			this.cityName = cityName;
		}
	}

	/**
	 * Local to this class despite the generic name; other proxies in the package declare their own
	 * inner BaseResponse with different fields.
	 */
	class BaseResponse extends ServiceResponse {
		CityInfo city;
	}
}
