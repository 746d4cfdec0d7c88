/*
 * Uploads the image files for a circle post as a multipart POST and streams progress to the view.
 * beginRequest puts the token, circle id and action "CPCR002" into the JSON "data" field, adds one
 * file part per path, and sends with an explicit timeout. onLoading forwards byte counts through
 * OnProgress while the upload runs. onSuccess parses a bare ServiceResponse, so the view only ever
 * gets the server's message.
 */
package me.galrivel.abyty.data.net;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;

/**
 * 找伙伴-发吧 上传图片和描述
 * 
 */
public class Circle_UploadImgInfoNet extends BaseHttpServiceProxy {

	/**
	 * This view type also has OnProgress, which onLoading below feeds.
	 */
	IViewWithUploadProgress<String> view;

	public Circle_UploadImgInfoNet(IViewWithUploadProgress<String> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, String circleId,
			List<String> imgInfo) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
		} else {
			RequsetData data = new RequsetData(user_token,circleId, "CPCR002");

			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(data));
			// Parts are named by position, so the paths ["a.jpg", "b.jpg"] become circle0 and
			// circle1. Every part is labelled image/jpeg whatever the file's real format. An empty
			// list sends the data field alone, and a null list throws before any request is made.
			for (int i = 0; i < imgInfo.size(); i++) {
				params.addBodyParameter("circle" + i,new File(imgInfo.get(i)), "image/jpeg");
			}

			// Passes 1000 * 120 = 120000 ms to HttpUtils instead of using the no-argument
			// constructor the other requests use.
			new HttpUtils(1000 * 120).send(HttpRequest.HttpMethod.POST, cpCircle_url,
					params, new RequestCallBack<String>() {
						
						@Override
						public void onFailure(HttpException arg0, String arg1) {
							view.OnFailed(AppContext.getInstance()
									.getResources()
									.getString(R.string.server_dont_access));
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							ServiceResponse response = null;
							// A null or empty body is rejected before Gson sees it and goes
							// straight to server_error.
							if (!TextUtils.isEmpty(arg0.result)) {

								// 自定义泛型类型
								Type responseType = new TypeToken<ServiceResponse>() {
								}.getType();
								try {
									response = gson.fromJson(arg0.result,
											responseType);
								} catch (Exception e) {
								}
								if (response != null) {
									if ("0".equals(response.getErrorcode())) {
										// Success carries msg rather than a data payload, because
										// the reply is parsed only as ServiceResponse.
										view.OnSuccess(response.getMsg());
									} else {
										view.OnFailed(response.getMsg());
									}
								} else {
									view.OnFailed(AppContext.getInstance()
											.getResources()
											.getString(R.string.server_error));
								}
							} else {
								view.OnFailed(AppContext.getInstance()
										.getResources()
										.getString(R.string.server_error));
							}
							
						}
						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
							// total and current pass through unchanged and no percentage is
							// computed here; for example, 250000 of 1000000 bytes arrives as those
							// two raw numbers. The super call keeps the base callback's own
							// handling.
							view.OnProgress(total, current);
							super.onLoading(total, current, isUploading);
						}

					});
		}
	}

	class RequsetData extends BaseRequestData {
		String circleId;
		RequsetData(String user_token,String circleId, String act) {
			super(user_token, act);
			this.circleId = circleId;
		}
	}
}
