/*
 * Fetches one page of circle posts and hands the resulting list to a view. beginRequest first
 * checks connectivity. It then serializes a RequetData holding the token, action "CPCR100" and the
 * page number into a "data" form field and posts it to cpCircle_url. The callback parses the reply
 * into ResponseData and reports either the list or a message through the stored view.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CircleModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 找伙伴-获取所有发布吧信息
 * 
 */
public class Circle_GetMyPubAllNet extends BaseHttpServiceProxy {

	/**
	 * Receives every outcome; one instance can serve repeated beginRequest calls, and each reports
	 * to this same view.
	 */
	IViewBase<List<CircleModel>> view;

	public Circle_GetMyPubAllNet(IViewBase<List<CircleModel>> view) {
		this.view = view;
	}

	public void beginRequest(String user_token,int pageNumer) {
		// When offline, OnFailed fires synchronously and no request is sent at all.
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
		} else {
			RequetData data = new RequetData(user_token,"CPCR100",pageNumer);

			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(data));
			new HttpUtils().send(HttpRequest.HttpMethod.POST, cpCircle_url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_dont_access));

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							ResponseData response=null;
							try{
								// A malformed body throws here and the exception is swallowed, so
								// response stays null and the server_error branch below handles
								// it.
								response = gson.fromJson(arg0.result,ResponseData.class);
							}catch(Exception ex){
								
							}
							if (response != null) {
								// Only errorcode "0" counts as success. circleList is passed on
								// unchanged, so a reply lacking that key yields OnSuccess(null).
								if ("0".equals(response.getErrorcode())) {
									view.OnSuccess(response.circleList);
								} else {
									view.OnFailed(response.getMsg());
								}
							} else {
								view.OnFailed(AppContext.getInstance()
										.getString(R.string.server_error));
							}
						}
					});
		}
	}
	
	/**
	 * pageNumer from beginRequest lands in pageNum, and Gson reads that field when building the
	 * request JSON.
	 */
	class RequetData extends BaseRequestData {
		int pageNum;
		
		RequetData(String user_token, String act,int pageNum) {
			super(user_token, act);
			this.pageNum = pageNum;
		}
	}
	private class ResponseData extends ServiceResponse {

		List<CircleModel> circleList;
	}
}
