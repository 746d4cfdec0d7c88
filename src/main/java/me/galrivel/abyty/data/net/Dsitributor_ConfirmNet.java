/*
 * Sends an InvoiceBean to the distributor CD006 action and returns the server's message to the
 * view. beginRequest checks connectivity and wraps the token and invoice in RequestData. It adds
 * that through BaseRequestParams and posts it to DISTRIBUTOR_URL. The reply is read by gson as a
 * plain ServiceResponse, so only errorcode and msg affect the outcome. Errorcode "0" means
 * success; any other value, an unreadable body or a failed request ends in OnFailed.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.InvoiceBean;
import me.galrivel.abyty.viewutils.IViewBase;

public class Dsitributor_ConfirmNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public Dsitributor_ConfirmNet(IViewBase<String> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, InvoiceBean invoiceInfo) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}

		// The URL path picks the operation here, so RequestData passes an empty act to the base
		// class.
		RequestData data = new RequestData(user_token, invoiceInfo);
		BaseRequestParams params = new BaseRequestParams();
		params.addData(data);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, DISTRIBUTOR_URL + "/CD006.action",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ServiceResponse response = null;
						Type type = new TypeToken<ServiceResponse>() {
						}.getType();
						// Only malformed JSON is caught; it leaves response null, and the view
						// receives server_error.
						try {
							response = gson.fromJson(arg0.result, type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}

						if (response != null) {
							if ("0".equals(response.getErrorcode())) {
								view.OnSuccess(response.getMsg());
							} else {
								view.OnFailed(response.getMsg());
							}
						} else {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_error));
						}
					}
				});
	}

	/**
	 * gson serializes the invoice whole, as a nested object under params, next to the base token
	 * and the empty act.
	 */
	class RequestData extends BaseRequestData {
		RequestData(String user_token, InvoiceBean params) {
			super(user_token, "");
			this.params = params;
		}

		InvoiceBean params;
	}
}
