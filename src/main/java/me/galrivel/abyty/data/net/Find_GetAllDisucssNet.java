/*
 * Fetches one page of comments attached to a record, identified by its id cId and its type cType.
 * beginRequest checks connectivity and builds RequetData with the "CPCR008" act. It posts that
 * object as JSON in the "data" field to cpCircle_url. The callback parses ResponseData and gives
 * the view either discussList or an error message.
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
import me.galrivel.abyty.data.model.DiscussCommenModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * <请求所有评论内容>
 * 
 */
public class Find_GetAllDisucssNet extends BaseHttpServiceProxy {
	IViewBase<List<DiscussCommenModel>> view;

	public Find_GetAllDisucssNet(IViewBase<List<DiscussCommenModel>> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, String cId, String cType,
			int pageNum) {

		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}
		// Argument order matters here: the act code is the fourth constructor argument, after cId
		// and cType, not the second as in the other request classes.
		RequetData rd = new RequetData(user_token, cId, cType, "CPCR008",
				pageNum);
		RequestParams params = new RequestParams();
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

							// Exceptions while parsing are dropped without logging, so a malformed
							// body only shows up as server_error.
							br = gson.fromJson(arg0.result,
									ResponseData.class);
						} catch (Exception e) {
						}
						if (br != null) {
							if ("0".equals(br.getErrorcode())) {
								// An errorcode of "0" hands over discussList as parsed; if the
								// server omits it, the view receives null.
								view.OnSuccess(br.discussList);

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
		List<DiscussCommenModel> discussList;
	}

	/**
	 * gson serialises cId, cType and pageNum under these exact names, next to the inherited token
	 * and act.
	 */
	class RequetData extends BaseRequestData {
		/**
		 * 所评论记录对应主键ID
		 */
		String cId;

		/**
		 * 记录类型
		 */
		String cType;

		/**
		 * 页码
		 */
		int pageNum;

		RequetData(String user_token, String cId, String cType, String act,
				int pageNum) {
			super(user_token, act);
			this.pageNum = pageNum;
			this.cId = cId;
			this.cType = cType;

		}
	}
}
