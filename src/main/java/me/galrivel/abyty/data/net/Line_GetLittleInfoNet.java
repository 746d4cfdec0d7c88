/*
 * Loads the details of one product by proId and hands a single ProductModel to a view.
 * beginRequest stops with the network message when offline. Otherwise it builds RequetData from
 * the token, the action code CPR600 and proId, POSTs its JSON as the form field data to
 * cpProduct_url, and returns before any reply. The callback parses the body into ResponseData. It
 * sends productInfo to OnSuccess when the error code is "0" and the server's message to OnFailed
 * for other codes. An unreadable body or a transport failure each produce a fixed resource string.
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
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Line_GetLittleInfoNet extends BaseHttpServiceProxy {

	IViewBase<ProductModel> view;

	public Line_GetLittleInfoNet(IViewBase<ProductModel> v) {
		view = v;
	}

	public void beginRequest(String user_token, String proId) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			this.view
					.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}


		RequetData data = new RequetData(user_token,
				"CPR600",proId);

		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(data));

		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, cpProduct_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ResponseData rd = null;

						try {
							rd = gson.fromJson(responseInfo.result,
									ResponseData.class);
						} catch (Exception e) {
						}

						if (rd != null) {
							if ("0".equals(rd.getErrorcode())) {
								// productInfo is null when the JSON has no such key, and the view
								// then receives null as a success.
								view.OnSuccess(rd.productInfo);
							} else {
								view.OnFailed(rd.getMsg());
							}

						} else {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_error));
						}
					}
				});
	}

	private class ResponseData extends ServiceResponse {
		ProductModel productInfo;
	}

	/**
	 * Takes the action code as an argument instead of fixing it, so beginRequest is what supplies
	 * CPR600.
	 */
	class RequetData extends BaseRequestData{
    
    	String proId;
    	
    	RequetData(String user_token, String act,String proid) {
    		super(user_token, act);
    		this.proId = proid;
    	}
    	
    }
}
