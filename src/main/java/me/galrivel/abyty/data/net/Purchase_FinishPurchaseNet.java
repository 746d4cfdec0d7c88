/*
 * Completes a purchase selection by posting the token, the selection id and two user-id lists to
 * the selection endpoint, then reports the outcome to a view. beginRequest checks connectivity
 * first. It wraps the arguments in RequestData, serialises that with the inherited gson into the
 * single body parameter "data", and posts it asynchronously. The anonymous callback maps each
 * outcome onto the view: a transport failure, an unparseable reply, a non-zero error code or
 * success.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.IViewBase;

public class Purchase_FinishPurchaseNet extends BaseHttpServiceProxy {

	/**
	 * Gets exactly one callback for each beginRequest call, and on success that callback is
	 * OnSuccess(null) because this reply carries no payload.
	 */
	IViewBase<String> view;
	public Purchase_FinishPurchaseNet(IViewBase<String> vi){
		view = vi;
	}
	public void beginRequest(String user_token,String selectId,List<String> tabUserList,List<String> confirmUserList) {
		
		// When offline, the method fails fast without building a request, so the view still gets a
		// localised message and the callback below never runs.
		if(AppContext.getInstance().isNetworkConnected() == false){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		final RequestData data = new RequestData(user_token,selectId,tabUserList,confirmUserList);
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(data));	
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, cpSelect_url, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ServiceResponse response = null;
				try{
					response = responseToObj(arg0.result);
				}catch(Exception ex){
					
				}
				if(response != null){
					if("0".equals(response.getErrorcode())){
						view.OnSuccess(null);
					}else{
						view.OnFailed(response.getMsg());
					}
				}else{
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
				}
			}
		});
		
	}
	
	private class RequestData extends BaseRequestData{
		String selectId;
		List<String> tabUserList;
		List<String> confirmUserList;
		RequestData(String user_token,String selectId,List<String> tabUserList,List<String> confirmUserList){
			super(user_token, "CPS103");
			this.selectId = selectId;
			this.tabUserList = tabUserList;
			this.confirmUserList = confirmUserList;
		}
	}
}
