/*
 * Posts a SpreadInfoModel to cpMarket_url without any image and hands the server's returned record
 * to the view. beginRequest checks connectivity, wraps the token and model in RequestData with a
 * fixed act code, and sends its JSON as the single "data" form field. The callback parses the
 * reply into ResponseData and calls OnSuccess with cpSpread when the error code is "0". Otherwise
 * it calls OnFailed with the server message, or with server_error when nothing could be parsed.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SpreadInfoModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Spread_AddNewNet extends BaseHttpServiceProxy{
	IViewBase<SpreadInfoModel> view;
	
	public Spread_AddNewNet(IViewBase<SpreadInfoModel> view) {
		super();
		this.view = view;
	}
	
	
	public void beginRequest(String user_token, SpreadInfoModel cpSpread){
		if(!AppContext.getInstance().isNetworkConnected()){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		RequestData requestData = new RequestData(user_token,cpSpread);
		RequestParams params = new RequestParams();
		// Only the JSON field is sent here. There is no file part, unlike in Spread_AddNewInfoNet.
		params.addBodyParameter("data", gson.toJson(requestData));
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, cpMarket_url,params, new RequestCallBack<String>() {
	
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
			}
	
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ResponseData resp = null;
				try {
					// Exceptions from Gson are swallowed, so a bad body leaves resp null.
					resp = gson.fromJson(responseInfo.result,  ResponseData.class);
				} catch (Exception e) {
				}
				if(resp != null){
					if("0".equals(resp.getErrorcode())){
						// This may be null if the reply has no cpSpread key. The view gets it as
						// parsed.
						view.OnSuccess(resp.cpSpread);
					}else{
						view.OnFailed(resp.getMsg());
					}
				}else{
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
				}
			}
		});
	}
	
	private class ResponseData extends ServiceResponse {
		SpreadInfoModel cpSpread;
	}
	
	private class RequestData extends BaseRequestData {
		SpreadInfoModel cpSpread;
		RequestData(String user_token, SpreadInfoModel cpSpread) {
			// This fixed act code, together with the missing image part, is all that separates
			// this request from the CPM300 one.
			super(user_token,"CPM310");
			this.cpSpread=cpSpread;
		}
	}
	
}
