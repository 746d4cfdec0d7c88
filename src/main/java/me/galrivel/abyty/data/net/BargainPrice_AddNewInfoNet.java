/*
 * Creates a new bargain-price entry by posting the model, wrapped with action code CPM100, to the
 * market endpoint, optionally with a JPEG attached as a multipart part. When the errorcode is "0",
 * the local image file is deleted and the view receives the entity the server returns. Other codes
 * pass the server message on, and a reply that cannot be parsed becomes a generic server error.
 */
package me.galrivel.abyty.data.net;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.utils.FileUtils;

/**
 * 新增一个甩价信息
 * 
 */
public class BargainPrice_AddNewInfoNet extends BaseHttpServiceProxy {

	IViewBase<BargainPriceModel> view;

	public BargainPrice_AddNewInfoNet(IViewBase<BargainPriceModel> view) {
		this.view = view;
	}

	public void beginRequest(final String user_token, final BargainPriceModel cpClearance, final String imgPath) {
		// When offline, the view fails immediately and the image file is left untouched.
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
		} else {
			RequestData data = new RequestData(user_token, cpClearance);
			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(data));
			
			// A null or empty path sends the data field alone. Otherwise the file at that path is
			// uploaded as the "clearance" part with type image/jpeg.
			if(!TextUtils.isEmpty(imgPath)){
				File clearImage = new File(imgPath);
				params.addBodyParameter("clearance", clearImage, "image/jpeg"); // 附件
			}
			
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, cpMarket_url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException error, String msg) {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_dont_access));
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							ResponseData response = null;
							// Parse errors are swallowed here, so they fall through to the null
							// branch below and reach the view as a server error.
							try {
								response = gson.fromJson(responseInfo.result,
										ResponseData.class);
							} catch (Exception e) {
							}
							if (response != null) {
								if ("0".equals(response.getErrorcode())) {
									//删除图片
									if(!TextUtils.isEmpty(imgPath)){
										FileUtils.delFile(imgPath);
									}
									view.OnSuccess(response.cpClearance);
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
	 * Gson fills cpClearance from the reply. If the key is absent it stays null, and OnSuccess
	 * receives that null unchanged.
	 */
	private class ResponseData extends ServiceResponse {
		BargainPriceModel cpClearance; // 添加数据后返回的实体
	}

	private class RequestData extends BaseRequestData {
		BargainPriceModel cpClearance;
		RequestData(String user_token, BargainPriceModel cpClearance) {
			super(user_token, "CPM100");
			this.cpClearance = cpClearance;
		}
	}
}
