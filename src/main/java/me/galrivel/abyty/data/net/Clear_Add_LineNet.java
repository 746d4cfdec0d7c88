/*
 * Submits a batch of per-day product prices as a clearance price to the product service.
 * beginRequest wraps the token and the list of Product_DayPriceModel in RequestData with the fixed
 * action "CPR830", then sends it as the JSON "data" field to cpProduct_url. The reply is parsed
 * into ResponseData, and the view receives the server's message on both success and failure.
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
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.data.model.Product_DayPriceModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 新增出清价格
 * 
 */
public class Clear_Add_LineNet extends BaseHttpServiceProxy {

	IViewBase<String> view;

	public Clear_Add_LineNet(IViewBase<String> view) {
		this.view = view;
	}

	/**
	 * The whole list travels in one request, so the server accepts or rejects the batch through a
	 * single errorcode.
	 */
	public void beginRequest(String user_token,List<Product_DayPriceModel> productPrice) {
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
		} else {
			RequestData data = new RequestData(user_token,productPrice);

			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(data));
			new HttpUtils().send(HttpRequest.HttpMethod.POST, cpProduct_url, params,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));

						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							ResponseData response=null;
							try{
								// A parse exception is swallowed, leaving response null, which
								// becomes server_error.
								response = gson.fromJson(arg0.result,ResponseData.class);
							}catch(Exception ex){
								
							}
							if (response != null) {
								if ("0".equals(response.getErrorcode())) {
									// Success reports msg as the string result, like the failure
									// branch below.
									view.OnSuccess(response.getMsg());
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
	
	private class ResponseData extends ServiceResponse{
		BargainPriceModel cpClearance;
	}
	
	/**
	 * Holds the price list under the key productPrice; Gson serializes each Product_DayPriceModel
	 * in list order.
	 */
	private class RequestData extends BaseRequestData {
		List<Product_DayPriceModel> productPrice;
		RequestData(String user_token, List<Product_DayPriceModel> productPrice) {
			super(user_token, "CPR830");
			this.productPrice = productPrice;
		}
	}
}
