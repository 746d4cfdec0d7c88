/*
 * Sends a price-confirmation request for a scenic ticket and reports the outcome as a string to an
 * IViewBase<String>. beginRequest first checks connectivity through AppContext. It then wraps the
 * token, a fixed act code and the ticket model in RequestData, serializes that with the inherited
 * gson into a single "data" form field, and POSTs it to scenic_url. The reply arrives later in the
 * anonymous callback, which parses it as BaseResponse and calls view.OnSuccess or view.OnFailed.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.Price_SceniclModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Scenic_confixPriceNet extends BaseHttpServiceProxy{
	IViewBase<String> view;
	public Scenic_confixPriceNet(IViewBase<String> view){
		super();
		this.view = view;
	}
	
	public void beginRequest(String user_token, Price_SceniclModel ticketInfo){
		// When offline, the view gets the localized network_not_connect text at once and no
		// request is built.
		if(!AppContext.getInstance().isNetworkConnected()){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		RequestData requestData = new RequestData(user_token,"CPMT300",ticketInfo);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(requestData));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, scenic_url,params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
			}

			@Override
			public void onSuccess(ResponseInfo<String> respInfo) {
				// resp stays null when the body is not valid JSON, and that case is reported as
				// server_error rather than with a server message.
				BaseResponse resp = null;
				Type type = new TypeToken<BaseResponse>(){}.getType();
				try {
					resp = gson.fromJson(respInfo.result, type);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				
				if(resp != null){
					// Only the code string "0" counts as success, and then the server's msg itself
					// is the success payload. Any other code, including a missing one, passes that
					// same msg to OnFailed.
					if("0".equals(resp.getErrorcode())){
						view.OnSuccess(resp.getMsg());
					}else{
						view.OnFailed(resp.getMsg());
					}
				}else{
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
				}
			}
		});
	}
	
	class BaseResponse extends ServiceResponse{
	}
	
	class RequestData extends BaseRequestData{
		Price_SceniclModel ticketInfo;
		RequestData(String user_token, String act, Price_SceniclModel ticketInfo) {
			super(user_token, act);
			this.ticketInfo=ticketInfo;
		}
	}
}
