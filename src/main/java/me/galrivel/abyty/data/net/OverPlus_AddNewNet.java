/*
 * Publishes a new overplus entry with its photos and reports upload progress and the saved entry
 * to the view. beginRequest serializes the model into the data body parameter under action CPM200
 * and attaches each image path as a JPEG file part. It then posts the multipart body to the market
 * URL with a long timeout. While the transfer runs, onLoading feeds byte counts to OnProgress. The
 * final reply is parsed into ResponseData, and its cpOverplus is returned on error code "0".
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;

public class OverPlus_AddNewNet extends BaseHttpServiceProxy{

	IViewWithUploadProgress<OverPlusModel>view;
	public OverPlus_AddNewNet(IViewWithUploadProgress<OverPlusModel> view) {
		super();
		this.view = view;
	}
	
	
	public void beginRequest(String user_token,OverPlusModel cpOverplus,List<String>imgPath)
	{
		if(!AppContext.getInstance().isNetworkConnected())
		{
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		
		RequestData data = new RequestData(user_token, cpOverplus);
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(data));
		
		// Part names follow list order, so two paths give overplus0 and overplus1. imgPath must
		// not be null, and an empty list sends only the data parameter.
		for (int i = 0; i < imgPath.size(); i++) {
			params.addBodyParameter("overplus"+i, new File(imgPath.get(i)), "image/jpeg");
		}
		
		// Passes 120000 ms, two minutes, as the timeout, where the sibling requests use the
		// no-argument constructor.
		HttpUtils httpUtils = new HttpUtils(120000);
		httpUtils.send(HttpMethod.POST, cpMarket_url, params, new RequestCallBack<String>() {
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
						// The view receives the entry as the server returned it, not the
						// cpOverplus object that was sent.
						view.OnSuccess(response.cpOverplus);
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
			public void onLoading(long total, long current,boolean isUploading) {
				// total and current are forwarded before the superclass handler runs. isUploading
				// is not checked, so every progress event reaches OnProgress.
				view.OnProgress(total, current);
				super.onLoading(total, current, isUploading);
			}
		});

	}
			
	
	private class ResponseData extends ServiceResponse
	{
		OverPlusModel cpOverplus;
	}
	
	private class RequestData extends BaseRequestData
	{
		OverPlusModel cpOverplus;
		RequestData(String user_token,OverPlusModel cpOverplus) {
			super(user_token,"CPM200");
			this.cpOverplus=cpOverplus;
		}
	}
}
