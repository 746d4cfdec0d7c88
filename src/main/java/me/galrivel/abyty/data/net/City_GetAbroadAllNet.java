/*
 * Fetches the list of foreign cities from the hotel service. beginRequest sends a plain
 * BaseRequestData holding only the token and action "CH006" through BaseRequestParams to the
 * CH006.action endpoint. It then parses the reply into the nested BaseResponse and passes
 * cityItems or the server message to the view.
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
import me.galrivel.abyty.data.model.hotel.HotelCityInfo;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取所有国外城市信息
 * 
 */
public class City_GetAbroadAllNet extends BaseHttpServiceProxy {

	IViewBase<List<HotelCityInfo>> view;

	public City_GetAbroadAllNet(IViewBase<List<HotelCityInfo>> view) {
		this.view = view;
	}

	public void beginRequest(String user_token) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
		} else {
			// No extra fields are needed, so the base request type is used directly rather than a
			// subclass.
			BaseRequestData data = new BaseRequestData(user_token,"CH006");

			BaseRequestParams params =new BaseRequestParams();
			params.addData(data);
			new HttpUtils().send(HttpRequest.HttpMethod.POST,
					NCHotel_url + "/CH006.action", params,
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
									// An empty cityItems list still counts as success; a missing
									// one arrives as null.
									view.OnSuccess(response.cityItems);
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
	
	/**
	 * Has the same field layout as the inner class in City_GetAllNet, but is a separate type.
	 */
	class BaseResponse extends ServiceResponse {
		
		List<HotelCityInfo> cityItems;
	}
}
