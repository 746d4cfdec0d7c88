/*
 * Fetches the users who collected a product (action "CPR109") from the product endpoint and
 * delivers the list to the view. beginRequest serializes a RequestData of the token and product id
 * with gson into the "data" field and posts it asynchronously, with no connectivity pre-check. The
 * body is parsed into ResponseData, and userList goes to OnSuccess when errorcode is "0". Other
 * codes send msg, and a failed send or an unparsable body sends a localized message.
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
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.viewutils.IViewBase;

public class Product_CollectUserNet extends BaseHttpServiceProxy {

	IViewBase<List<UserSimpleInfo>> view;

	public Product_CollectUserNet(
			IViewBase<List<UserSimpleInfo>> view) {
		this.view = view;
	}

	// CPR109 产品收藏人
	public void beginRequest(String user_token, String proId) {

		RequestData requestData = new RequestData(user_token, proId);

		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(requestData));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, this.cpProduct_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Product_CollectUserNet.this.view.OnFailed(AppContext.getInstance().getString(
										R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ResponseData response = null;

						try {
							// Parse exceptions are caught, so a malformed body becomes the
							// server_error case instead of an exception leaving the callback.
							response = gson.fromJson(arg0.result, ResponseData.class);
						} catch (Exception e) {
							// unparsable response stays null and is reported as a server error
						}
						if (response != null) {
							if ("0".equals(response.getErrorcode())) // 成功
							{
								// The list is passed as parsed, so if the reply lacks userList the
								// view receives null.
								Product_CollectUserNet.this.view.OnSuccess(response.userList);
							} else // 失败
							{

								Product_CollectUserNet.this.view.OnFailed(response.getMsg());
							}
						} else // 请求失败
						{
							Product_CollectUserNet.this.view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
						}
					}
				});

	}

	private class RequestData extends BaseRequestData {
		String proId;
		/**
		 * productId is stored as proId, the name gson emits in the request JSON.
		 */
		RequestData(String user_token, String productId) {
			super(user_token, "CPR109");
			this.proId = productId;
		}
	}

	private class ResponseData extends ServiceResponse {
		List<UserSimpleInfo> userList;
	}
}
