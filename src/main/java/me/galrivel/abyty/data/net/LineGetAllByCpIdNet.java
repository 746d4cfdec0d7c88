/*
 * Requests one page of products for a cpId, narrowed by a keyword and a LineWhereModel filter, and
 * passes the list to a view. beginRequest packs all arguments with the action code CPG200 into
 * RequestData, serializes it with Gson into the form field data and POSTs it to cpGoods_url, and
 * the result comes back later through the callback. No connectivity check is made before sending,
 * so an offline device ends up in onFailure with the server_dont_access message.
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
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class LineGetAllByCpIdNet extends BaseHttpServiceProxy {

	IViewBase<List<ProductModel>> view;

	public LineGetAllByCpIdNet(IViewBase<List<ProductModel>> v) {
		view = v;
	}

	public void beginRequest(String user_token, String keyWord, String cpId,
			int pageNum, LineWhereModel where) {

		RequestData rd = new RequestData(user_token, keyWord, cpId, pageNum,
				where);

		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(rd));

		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, cpGoods_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						ResponseData rd = null;

						try {
							rd = gson.fromJson(responseInfo.result,
									ResponseData.class);
						} catch (Exception e) {
							e.getMessage();
						}

						if (rd != null) {
							// Only the exact string "0" counts as success; a null or any other
							// error code passes the server's own message to OnFailed.
							if ("0".equals(rd.getErrorcode())) {
								view.OnSuccess(rd.proList);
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

	private class ResponseData extends ServiceResponse {
		List<ProductModel> proList;
	}

	/**
	 * The field names here become the JSON keys of the request, alongside whatever BaseRequestData
	 * holds, so renaming one changes what is sent.
	 */
	private class RequestData extends BaseRequestData {

		int pageNum;
		LineWhereModel where;
		String keyWord;
		String cpId;

		RequestData(String user_token, String keyWord, String cpId,
				int pageNum, LineWhereModel where) {
			super(user_token, "CPG200");
			this.pageNum = pageNum;
			this.where = where;
			this.keyWord = keyWord;
			this.cpId = cpId;
		}
	}
}
