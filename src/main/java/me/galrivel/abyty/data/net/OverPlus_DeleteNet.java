/*
 * Deletes one overplus entry by id and reports the server's message to the view. beginRequest
 * wraps the token and id in RequestData with the fixed action CPM201, serializes it into the data
 * body parameter and posts it to the market URL. The callback parses the reply through the
 * inherited responseToObj helper and uses only its error code and message.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.IViewBase;

public class OverPlus_DeleteNet extends BaseHttpServiceProxy {

	IViewBase<String>view;
	
	public OverPlus_DeleteNet(IViewBase<String> view) {
		super();
		this.view = view;
	}
	
	public void beginRequest(String user_token,String overplusId)
	{
		if(!AppContext.getInstance().isNetworkConnected())
		{
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		RequestData data;
		data = new RequestData(user_token, overplusId);
		RequestParams params=new RequestParams();
		params.addBodyParameter("data", gson.toJson(data));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, cpMarket_url, params, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException e, String s) {
				view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ServiceResponse response=null;
				try {
					response = responseToObj(responseInfo.result);
				} catch (Exception e) {
					// unparsable reply leaves response null and is reported as a server error
				}
				if (response!=null) {
					if("0".equals(response.getErrorcode()))
					{
						// Success yields the server's message string, not an id or model. Callers
						// learn the outcome from whether OnSuccess or OnFailed is called.
						view.OnSuccess(response.getMsg());
					}
					else
					{
						view.OnFailed(response.getMsg());
					}
				} else {
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
				}
			}
		});

	}
			
	/**
	 * CPM201 is fixed in the constructor, so callers supply only the token and the id.
	 */
	private class RequestData extends BaseRequestData {
		String overplusId;
		RequestData(String user_token,String overplusId) {
			super(user_token,"CPM201");
			this.overplusId =overplusId;
		}
	}
	
}
