/*
 * Loads the home-page agency recommendation by posting only the token, with a fixed action code,
 * to the index endpoint rather than the selection endpoint. Gson binds the reply into
 * ResponseData. On error code "0", its cpIndexList, a single IndexRecommendModel rather than a
 * list, goes to OnSuccess, and any other code forwards the server message. A parse exception or
 * empty body ends in server_error.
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
import me.galrivel.abyty.data.model.IndexRecommendModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class RecommendAgencyNet extends BaseHttpServiceProxy {
	IViewBase<IndexRecommendModel> view;
	public RecommendAgencyNet(IViewBase<IndexRecommendModel>vi){
		view = vi;
	}
	public void beginRequest(String user_token){
		if(AppContext.getInstance().isNetworkConnected() == false){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		// No extra fields are needed, so the base request type is serialised directly.
		final BaseRequestData data = new BaseRequestData(user_token, "CPX100");

		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(data));	
		
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, cpIndex_url, params,new RequestCallBack<String>(){

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ResponseData responseData = null;
				try {
					responseData = gson.fromJson(arg0.result, ResponseData.class);
				} catch (Exception ex) {
					
				}
				
				if(responseData != null){
					if("0".equals(responseData.getErrorcode())){
						
						// This may be null if the reply omits cpIndexList, and the view has to
						// handle that.
						view.OnSuccess(responseData.cpIndexList);
					}else{
						view.OnFailed(responseData.getMsg());
					}
				}else{
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
				}
			}
			
		});
		
	}
	
	private class ResponseData extends ServiceResponse{
		IndexRecommendModel cpIndexList;
	}
	
}
