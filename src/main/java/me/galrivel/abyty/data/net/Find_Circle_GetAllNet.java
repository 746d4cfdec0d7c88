/*
 * Requests one page of circles. beginRequest checks connectivity and serialises a RequetData with
 * the "CPCR004" act and page number into the "data" form field. It then posts that field to
 * cpCircle_url. The callback parses ResponseData and gives the view either circleList or the error
 * message.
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
 * <请求所有圈子>
 * 
 */
public class Find_Circle_GetAllNet extends BaseHttpServiceProxy {

	IViewBase<List<CircleModel>> view;

	public Find_Circle_GetAllNet(IViewBase<List<CircleModel>> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, int pageNum) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}
		// The page number is passed through unchanged; this code does not check its range.
		RequetData rd = new RequetData(user_token, "CPCR004", pageNum);
		RequestParams params = new RequestParams();
		// The request object is sent as one gson JSON string under the "data" key.
		params.addBodyParameter("data", gson.toJson(rd));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, cpCircle_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ResponseData br = null;
						try {

							// A parse exception is swallowed silently, leaving br null so that the
							// view receives server_error.
							br = gson.fromJson(arg0.result,
									ResponseData.class);
						} catch (Exception e) {
						}
						if (br != null) {
							if ("0".equals(br.getErrorcode())) {
								// Only errorcode "0" delivers the list; a missing circleList array
								// reaches the view as null.
								view.OnSuccess(br.circleList);

							} else {
								view.OnFailed(br.getMsg());
							}
						} else {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_error));
						}
					}
				});
	}

	private class ResponseData extends ServiceResponse {
		List<CircleModel> circleList;
	}

	/**
	 * gson writes pageNum alongside the token and act fields inherited from BaseRequestData.
	 */
	class RequetData extends BaseRequestData {
		/**
		 * 页码
		 */
		int pageNum;

		RequetData(String user_token, String act, int pageNum) {
			super(user_token, act);
			this.pageNum = pageNum;

		}
	}
}
