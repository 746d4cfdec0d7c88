/*
 * Fetches a page of products matching a ProductModel used as a filter and passes the list to a
 * view. beginRequest wraps the token, the page number and the filter with the action code CPG201.
 * It POSTs the JSON as the form field data to cpGoods_url, the same address LineGetAllByCpIdNet
 * uses with CPG200 and a different payload. There is no connectivity check, so an offline send
 * surfaces through onFailure.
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
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Local_GetMyPubLineNet extends BaseHttpServiceProxy {

	IViewBase<List<ProductModel>> view;

	public Local_GetMyPubLineNet(IViewBase<List<ProductModel>> v) {
		view = v;
	}

	/**
	 * pageNum and where go into the JSON unchanged with no range check; a null where is left out
	 * of the JSON, since Gson skips null fields by default.
	 */
	public void beginRequest(String user_token, int pageNum, ProductModel where) {

		RequestData rd = new RequestData(user_token, pageNum, where);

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

						// A swallowed parse error leaves rd null and is reported as server_error;
						// a parsed reply with code "0" yields proList, and any other code yields
						// the server's message.
						if (rd != null) {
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

	private class RequestData extends BaseRequestData {

		int pageNum;
		ProductModel where;

		RequestData(String user_token, int pageNum, ProductModel where) {
			super(user_token, "CPG201");
			this.pageNum = pageNum;
			this.where = where;
		}
	}
}
