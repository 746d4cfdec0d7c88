/*
 * Fetches call log entries for one selectId and delivers them as a list of CallLogModel to a view.
 * beginRequest returns early with the network message when offline. Otherwise it posts the token,
 * the action code CPS501 and selectId as JSON in the form field data to cpSelect_url. The reply is
 * parsed into the nested BaseResponse, whose userInfoList carries the entries. Code "0" sends that
 * list to OnSuccess, other codes send the server's message, and an unparsable body or a transport
 * error sends a fixed resource string.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.CallLogModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Log_GetCallNet extends BaseHttpServiceProxy {

	IViewBase<List<CallLogModel>> view;

	public Log_GetCallNet(IViewBase<List<CallLogModel>> v) {
		view = v;
	}

	public void beginRequest(String user_token, String selectId) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			this.view
					.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		RequestData rd = new RequestData(user_token, "CPS501",selectId);

		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(rd));

		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, 
				cpSelect_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseResponse rd = null;

						// The TypeToken resolves to the plain BaseResponse type, the same as
						// passing the class; this BaseResponse is the nested class declared below.
						Type type = new TypeToken<BaseResponse>(){}.getType();
						try {
							rd = gson.fromJson(responseInfo.result, type);
						} catch (Exception e) {
						}

						if (rd != null) {
							if ("0".equals(rd.getErrorcode())) {
								view.OnSuccess(rd.userInfoList);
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

	/**
	 * Gson fills this field from the JSON key userInfoList by name, so a reply without that key
	 * gives the view a null list on success.
	 */
	class BaseResponse extends ServiceResponse{
		List<CallLogModel> userInfoList;
	}
	
	class RequestData extends BaseRequestData{
    	String selectId;
    	
    	RequestData(String user_token, String act,String selectId) {
    		super(user_token, act);
    		this.selectId = selectId;
    	}
    	
    }
}
