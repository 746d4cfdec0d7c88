/*
 * Fetches the product list for the first page's interest-line section with one POST, hands it to a
 * view and caches a good result. beginRequest checks connectivity first. It then wraps the user
 * token and the fixed action code CPI006 into a request body, sends it as the form field data to
 * cpIndex_url and returns. The outcome arrives later through the xUtils callback: a parsed reply
 * with error code "0" goes to view.OnSuccess and is then saved under
 * FirstPage_GroupListDataCache.INTERERT_LINE_LIST. Every other outcome reaches view.OnFailed with
 * a message string.
 */
package me.galrivel.abyty.data.net;

import android.content.Context;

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
import me.galrivel.abyty.data.cache.FirstPage_GroupListDataCache;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class Interesting_Get_LineNet extends BaseHttpServiceProxy {

	IViewBase<List<ProductModel>> view;

	Context context;
	
	/**
	 * Built once in the constructor from the given context, so every successful request made by
	 * this object writes through the same cache instance.
	 */
	FirstPage_GroupListDataCache<ProductModel> listDataCache;

	public Interesting_Get_LineNet(IViewBase<List<ProductModel>> v,Context context) {
		view = v;

		this.context = context;
		
		listDataCache = new FirstPage_GroupListDataCache<ProductModel>(context);
	}

	public void beginRequest(String user_token) {

		// Offline calls fail at once with the network message and send nothing.
		if (!AppContext.getInstance().isNetworkConnected()) {
			this.view
					.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}

		BaseRequestData rd = new BaseRequestData(user_token, "CPI006");

		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(rd));

		HttpUtils httpUtils = new HttpUtils();

		httpUtils.send(HttpRequest.HttpMethod.POST, cpIndex_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						Type type = new TypeToken<ResponseData>() {
						}.getType();

						ResponseData data = null;

						// A parse error is swallowed and leaves data null, which the else branch
						// below reports as server_error; Gson also returns null for an empty body.
						try {
							data = gson.fromJson(responseInfo.result, type);
						} catch (Exception e) {
						}

						if (data != null) {
							if ("0".equals(data.getErrorcode())) {
								// The view is told before the cache write happens; proList is null
								// if the reply has no such key, and that null is passed to both
								// calls unchanged.
								view.OnSuccess(data.proList);
								
								//save cache
								listDataCache.saveData(FirstPage_GroupListDataCache.INTERERT_LINE_LIST, data.proList);
							} else {
								view.OnFailed(data.getMsg());
							}

						} else {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_error));
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}
				});
	}

	class ResponseData extends ServiceResponse {
		List<ProductModel> proList;
	}
}
