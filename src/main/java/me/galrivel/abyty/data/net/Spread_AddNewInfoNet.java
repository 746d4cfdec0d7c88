/*
 * Submits a SpreadInfoModel, with an optional image, to cpMarket_url and returns the server's copy
 * of the record to the view. beginRequest checks connectivity and serializes the token, a fixed
 * act code and the model into the "data" form field. When an image path is given, it attaches that
 * file as a second multipart part named "spread" with a JPEG content type. The callback parses the
 * reply into ResponseData and passes on cpSpread when the code is "0", and the server message
 * otherwise.
 */
package me.galrivel.abyty.data.net;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SpreadInfoModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Spread_AddNewInfoNet  extends BaseHttpServiceProxy{
	IViewBase<SpreadInfoModel> view;
	
	public Spread_AddNewInfoNet(IViewBase<SpreadInfoModel> view) {
		super();
		this.view = view;
	}
	
	public void beginRequest(String user_token, SpreadInfoModel cpSpread, String img){
		if(!AppContext.getInstance().isNetworkConnected()){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		RequestData requestData = new RequestData(user_token,cpSpread);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(requestData));
		// TextUtils.isEmpty is true for null or a zero-length path. In either case the attachment
		// is skipped and the request carries only the JSON field.
		if(!TextUtils.isEmpty(img))
			params.addBodyParameter("spread", new File(img),"image/jpeg");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, cpMarket_url,params, new RequestCallBack<String>() {
	
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
			}
	
			@Override
			public void onSuccess(ResponseInfo<String> respInfo) {
				ResponseData resp = null;
				try {
					// Any parsing exception is discarded and leaves resp null, which is reported
					// as server_error.
					resp = gson.fromJson(respInfo.result, ResponseData.class);
				} catch (Exception e) {
				}
				if(resp != null){
					if("0".equals(resp.getErrorcode())){
						// The view receives the record from the reply, not the cpSpread passed in.
						// It is null if the reply lacks that key.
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
			// This act code is what separates this request from Spread_AddNewNet, which posts the
			// same model to the same URL.
			super(user_token,"CPM300");
			this.cpSpread=cpSpread;
		}
	}
	
		
}
