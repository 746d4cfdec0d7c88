/*
 * Fetches the cities of one province from the system dictionary service. beginRequest wraps the
 * token and province id in RequestData, whose constructor fixes the action to "S2000". It sends
 * that as the JSON "data" form field to sysdict_url. The reply's cityList or its message goes to
 * the view.
 */
package me.galrivel.abyty.data.net;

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
import me.galrivel.abyty.data.model.SysCityModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 根据省份ID获取城市信息
 * 
 */
public class City_GetByIdNet extends BaseHttpServiceProxy {

	IViewBase<List<SysCityModel>> view;

	public City_GetByIdNet(IViewBase<List<SysCityModel>> view) {
		this.view = view;
	}

	public void beginRequest(String user_token,String provinceId) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
		} else {
			// The caller supplies only the token and province id; the action code is never taken
			// from outside.
			RequestData data = new RequestData(user_token,provinceId);

			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(data));
			new HttpUtils().send(HttpRequest.HttpMethod.POST, sysdict_url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							ResponseData response=null;
							
							//自定义泛型类型
				        	  Type responseType = new TypeToken<ResponseData>(){}.getType(); 
				        	  try{
								// Every Exception is caught and discarded. A broken body therefore
								// ends in server_error, just like a body Gson turns into null.
								response = gson.fromJson(arg0.result, responseType);
							}catch(Exception ex){
								
							}
							if (response != null) {
								if ("0".equals(response.getErrorcode())) {
									// cityList is forwarded without a null check; a reply lacking
									// it yields OnSuccess(null).
									view.OnSuccess(response.cityList);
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
	 * Private, so only this proxy can build one; provinceId is serialized alongside whatever
	 * BaseRequestData contributes.
	 */
	private class RequestData extends BaseRequestData{
		String provinceId;
		RequestData(String user_token,String provinceId) {
			super(user_token,"S2000");
			this.provinceId = provinceId;
		}
		
	}
	/**
	 * cityList is filled from the matching reply key; errorcode and msg come from ServiceResponse.
	 */
	class ResponseData extends ServiceResponse {

		List<SysCityModel> cityList;
	}
}
