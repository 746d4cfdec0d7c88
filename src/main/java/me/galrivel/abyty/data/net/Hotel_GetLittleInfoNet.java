/*
 * Fetches the details of a single hotel by its id and passes the result to the view given at
 * construction. beginRequest checks connectivity, turns a RequestData into JSON in the "data" form
 * field, and posts it. The asynchronous callback parses the reply into ResponseData, whose
 * errorcode decides between OnSuccess and OnFailed.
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
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Hotel_GetLittleInfoNet extends BaseHttpServiceProxy{
	
	IViewBase<HotelModel> view;
	
	
	public Hotel_GetLittleInfoNet(IViewBase<HotelModel> view){
		this.view = view;
	}
	
	
	public void beginRequest(String user_token,String hId){
		
		// When offline, the view gets the failure message at once, and no request is built or
		// sent.
		if (!AppContext.getInstance().isNetworkConnected()){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
		}else {
		
			RequetData data = new RequetData(user_token,"CPCH600",hId);
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(data));
			
			HttpUtils httpUtils = new HttpUtils();
			
			httpUtils.send(HttpRequest.HttpMethod.POST, hotel_url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// It starts as null, so any exception during parsing leaves it null and the
					// reply falls through to the generic server error below.
					ResponseData responseData = null;
					try {
						responseData = gson.fromJson(responseInfo.result, ResponseData.class);
					} catch (Exception e) {
					}
					
					if (responseData!=null) {
						// The constant is on the left, so a reply with no errorcode gives false
						// and reports the server's msg instead of throwing.
						if ("0".equals(responseData.getErrorcode())) {
							view.OnSuccess(responseData.productInfo);
						}else {
							view.OnFailed(responseData.getMsg());
						}
					}else {
						view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
					}
					
				}
			});
		}
	}
	
	private class ResponseData extends ServiceResponse{
		/**
		 * Gson fills this from the reply's productInfo field, and it is the object handed to
		 * OnSuccess.
		 */
		HotelModel productInfo;
	}
	
	class RequetData extends BaseRequestData{

		String hId;
		
		RequetData(String user_token, String act,String hId) {
			super(user_token, act);
			this.hId = hId;
		}
	}
	
}
