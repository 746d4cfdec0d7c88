/*
 * Publishes a tour guide demand (PBTY001) to demand_publish and reports the server's copy to an
 * IViewBase<TourGuideDemandModel>. beginRequest wraps the model as pbBasic in RequestData,
 * serializes it with gson into a "data" body parameter and posts it. The callback reads the
 * reply's pbBasic back into the same model type.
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

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.TourGuideDemandModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * <p>
 * 服务： PBTY001 描述：发布导游需求
 */
public class TourGuideDemand_AddNewDemandNet extends BaseHttpServiceProxy {

	/**
	 * gson.toJson writes this object's fields, so the model goes out under the key pbBasic.
	 */
	private class RequestData extends BaseRequestData {
		TourGuideDemandModel pbBasic;

		private RequestData(String user_token, TourGuideDemandModel model) {
			super(user_token, "PBTY001");
			this.pbBasic = model;
		}

	}

	/**
	 * The reply uses the same key, pbBasic; whatever the server returns there reaches OnSuccess,
	 * or null if the key is absent.
	 */
	private class ResponseData extends ServiceResponse {
		TourGuideDemandModel pbBasic;
	}

	IViewBase<TourGuideDemandModel> view;

	public TourGuideDemand_AddNewDemandNet(
			IViewBase<TourGuideDemandModel> view) {
		this.view = view;
	}

	/**
	 * 发布导游需求
	 * 
	 * @param user_token
	 * @param model
	 */
	public void beginRequest(String user_token, TourGuideDemandModel model) {
		// 构建数据
		RequestData data = new RequestData(user_token, model);

		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(data));
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, demand_publish, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ResponseData response = null;
						Type type = new TypeToken<ResponseData>() {
						}.getType();
						try {
							// Parsing errors of any kind are swallowed, which leaves response null
							// and sends server_error to the view.
							response = gson.fromJson(arg0.result,
									type);
						} catch (Exception e) {

						}

						if (response != null) {
							if ("0".equals(response.getErrorcode())) {

								// The view receives the object parsed from the reply, not the
								// model that was passed to beginRequest.
								view.OnSuccess(response.pbBasic);
							} else {
								view.OnFailed(response.getMsg());
							}
						} else {
							view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

				});
	}
}
