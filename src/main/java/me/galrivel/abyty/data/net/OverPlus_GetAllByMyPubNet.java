/*
 * Loads one page of overplus entries for the given token and gives the list to the view.
 * beginRequest packs the token, action CPM204 and the page number into RequsetData, serializes it
 * into the data body parameter and posts it to the market URL. The callback parses ResponseData.
 * It hands cpOverplusList to OnSuccess on error code "0" and the message to OnFailed otherwise.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class OverPlus_GetAllByMyPubNet extends BaseHttpServiceProxy {
 
IViewBase<List<OverPlusModel>>view;
	
	public OverPlus_GetAllByMyPubNet(IViewBase<List<OverPlusModel>> view) {
		super();
		this.view = view;
	}
	
	/**
	 * pageNum is sent unchanged with no range check. Loading the next page means calling
	 * beginRequest again with another number.
	 */
	public void beginRequest(String user_token,int pageNum)
	{
		if(!AppContext.getInstance().isNetworkConnected())
		{
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		RequsetData reqData = new RequsetData(user_token, "CPM204", pageNum);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(reqData));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, cpMarket_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ResponseData res =null;
						try {
							res = gson.fromJson(responseInfo.result, ResponseData.class);
						} catch (Exception e) {
							// unparsable reply leaves res null and is reported as a server error
						}
						if(res!=null)
						{
							if("0".equals(res.getErrorcode()))
							{
								// A "0" reply with no list field passes null, and an empty page
								// passes an empty list, so the view must handle both.
								view.OnSuccess(res.cpOverplusList);
							}
							else
							{
								view.OnFailed(res.getMsg());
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
	 * gson reads the element type from the field's declared generic type, so it builds
	 * OverPlusModel items rather than maps.
	 */
	private class ResponseData extends ServiceResponse
	{
		List<OverPlusModel> cpOverplusList;
	}
	

	/**
	 * The action code is a constructor argument, and beginRequest is what sets it to CPM204.
	 */
	class RequsetData extends BaseRequestData
	{
		int pageNum;
		RequsetData(String user_token,String act,int pageNum) {
			super(user_token,act);
			this.pageNum = pageNum;
		}
	}
	
	
	
	
}
