/*
 * Asks the server for a news-center URL and gives it to the view as a string. The request object
 * is serialized to JSON here and sent as a single body parameter named data to the index service.
 * The callback reads the url field from the parsed reply when the error code is "0" and reports
 * the message otherwise.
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

public class News_IndexNet extends BaseHttpServiceProxy {

	IViewBase<String> view;
	public News_IndexNet(IViewBase<String> view) {
		super();
		this.view = view;
	}
	
	public void beginRequest(String user_token)
	{
		if(!AppContext.getInstance().isNetworkConnected())
		{
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		BaseRequestData reqData=new BaseRequestData(user_token, "CPX103");	//打开新闻中心
		// The gson serialization of reqData forms the whole request payload, so its fields decide
		// what the server receives.
		final String json=gson.toJson(reqData);
		RequestParams params=new RequestParams();
		params.addBodyParameter("data", json);
		
		HttpUtils httpUtils=new HttpUtils();
		httpUtils.send(HttpMethod.POST, cpIndex_url, params, new RequestCallBack<String> (){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				ResponseData response=null;
				try {
					response=gson.fromJson(responseInfo.result, ResponseData.class);
				} catch (Exception e) {
					// unparsable reply leaves response null and is reported as a server error
				}
				if(response!=null)
				{
					if("0".equals(response.getErrorcode()))
					{
						// A success reply without a url field passes null to the view.
						view.OnSuccess(response.url);
					}
					else
					{
						view.OnFailed(response.getMsg());
					}
				}
				else
				{
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
				}
			}

			@Override
			public void onFailure(HttpException e, String s) {
				view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
			}});		
	}
	
	/**
	 * Parsed only in this file, and url is the single value the view receives on success.
	 */
	private class ResponseData extends ServiceResponse
	{
		String url;
	}
}
