/*
 * Loads the quote information for one selection and user by posting the token, user id and
 * selection id as JSON under "data", then passes the parsed quotedUser model to the view. The
 * reply is bound by the inherited gson directly into ResponseData, whose base supplies the error
 * code and message. Any exception during that binding leaves responseData null, and the view then
 * receives server_error.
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
import me.galrivel.abyty.data.model.QuotedPriceModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Purchase_GetQuotedPriceInfoNet extends BaseHttpServiceProxy {
	
	IViewBase<QuotedPriceModel> view;
	
	public Purchase_GetQuotedPriceInfoNet(IViewBase<QuotedPriceModel> v) {
		view = v;
	}
	
	public void beginRequest(String user_token,String user_id,String selectId){
		if(AppContext.getInstance().isNetworkConnected() == false){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		final RequestData data = new RequestData(user_token,user_id,selectId);
		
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
				ResponseData responseData = null;
				try	{
					 responseData = gson.fromJson(arg0.result, ResponseData.class);
				}catch(Exception ex){
					
				}
				if(responseData != null){
					if("0".equals(responseData.getErrorcode())){
						// quotedUser is forwarded as is, so the view may receive null when the
						// reply lacks that field.
						view.OnSuccess(responseData.quotedUser);
					}else{
						view.OnFailed(responseData.getMsg());
					}
				}else{
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
				}
			}
		});
		
	}
	
	/**
	 * Carries user_id as the userId field next to selectId, with a fixed action code passed to the
	 * base.
	 */
	private class RequestData extends BaseRequestData{
		String userId;
		String selectId;
		RequestData(String user_token,String user_id,String selectId){
			super(user_token, "CPS201");
			userId = user_id;
			this.selectId = selectId;
		}
	}
	
	/**
	 * Extends the shared reply shape with the quote payload read on success.
	 */
	private class ResponseData extends ServiceResponse{
		QuotedPriceModel quotedUser;
	}
}
