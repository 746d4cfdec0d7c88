/*
 * Deletes a product through action "CPR107" and reports the server's message text to a string
 * view. After a connectivity check, the token and product id are serialized by gson into the
 * "data" field and posted asynchronously to the product endpoint. The reply is parsed with
 * responseToObj and yields OnSuccess(msg) on errorcode "0" and OnFailed(msg) otherwise. A failed
 * send or an unparsable reply yields a localized message.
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
import me.galrivel.abyty.viewutils.IViewBase;

public class Product_DeleteNet extends BaseHttpServiceProxy {

	
	IViewBase<String> view;

	public Product_DeleteNet(IViewBase<String> view) {
		this.view = view;
	}
	
	//CPR107	删除产品
	public void beginRequest(String user_token, String proId)
	{
		
		if (!AppContext.getInstance().isNetworkConnected()) // 网络联接异常
		{
			this.view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		RequestData requestData = new RequestData(user_token, proId); 
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(requestData));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, this.cpProduct_url, params, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The bare view reference resolves to the enclosing instance's field, the same as
				// writing Product_DeleteNet.this.view.
				view.OnFailed(AppContext.getInstance().getString(
						R.string.server_dont_access));
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				ServiceResponse response = null;

				try {
					// An exception from the parse is caught and leaves response null, so the
					// server_error branch handles it.
					response = BaseHttpServiceProxy.responseToObj(arg0.result);
				} catch (Exception e) {
					// unparsable response stays null and is reported as a server error
				}
				if (response != null) {
					if ("0".equals(response.getErrorcode())) // 成功
					{
						view.OnSuccess(response.getMsg());
					} else // 失败
					{
						
						view.OnFailed(response.getMsg());
					}
				} else // 请求失败
				{
					view.OnFailed(AppContext.getInstance().getString(
							R.string.server_error));
				}
			}

		});
		
	}
	
	private class RequestData extends BaseRequestData
	{
		String proId;
		
		RequestData(String user_token, String proId)
		{
			// Fixing the code here means callers of beginRequest cannot choose another action.
			super(user_token, "CPR107");
			this.proId = proId;
		}
	}
	
}
