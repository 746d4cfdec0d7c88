/*
 * Fetches one overplus entry by id from the market service and delivers it to the view as an
 * OverPlusModel. beginRequest puts the token and id into RequestData, whose constructor fixes the
 * action code CPIM200. That object is serialized into the data body parameter and posted to the
 * market URL, which the add, delete and list requests also use. The callback picks the
 * overplusInfo field when the error code is "0".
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
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class OverPlusInfo_DetailNet extends BaseHttpServiceProxy {

	IViewBase<OverPlusModel>view;
	public OverPlusInfo_DetailNet(IViewBase<OverPlusModel> view) {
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
		// No action code is passed here because RequestData supplies CPIM200 itself.
		RequestData data = new RequestData(user_token,overplusId);	
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(data));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, cpMarket_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ResponseData response=null;
						try {
							response = gson.fromJson(responseInfo.result, ResponseData.class);
						} catch (Exception e) {
							// unparsable reply leaves response null and is reported as a server error
						}
						if(response!=null)
						{
							if("0".equals(response.getErrorcode()))
							{
								// A "0" reply without overplusInfo hands null to the view.
								view.OnSuccess(response.overplusInfo);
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
			});

	}
			
	
	
	/**
	 * overplusInfo must match the reply's JSON key for gson to fill it, and otherwise it stays
	 * null.
	 */
	private class ResponseData extends ServiceResponse
	{
        OverPlusModel overplusInfo;
	}
	
	private class RequestData extends BaseRequestData
	{
        String overplusId;
		RequestData(String user_token,String overplusId) {
			super(user_token,"CPIM200");
            this.overplusId = overplusId;
		}
	}
}
