/*
 * Retrieves the list of users tied to an OverPlus record (action code "CPM206") and passes it to
 * the view. beginRequest builds a RequestData from the token and id and posts it as gson JSON in
 * the "data" field to the market endpoint. It returns at once, and the result comes back through
 * the callback. There is no connectivity pre-check, so every outcome reaches the view through
 * onFailure or onSuccess.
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

public class OverPlus_GetReadLogNet extends BaseHttpServiceProxy {

	IViewBase<List<UserSimpleInfo>> view;

	public OverPlus_GetReadLogNet(IViewBase<List<UserSimpleInfo>> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, String OverPlusId) {

		RequestData requestData = new RequestData(user_token, OverPlusId);

		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(requestData));
		new HttpUtils().send(HttpRequest.HttpMethod.POST, this.cpMarket_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Any transport error, whatever its cause, maps to the same
						// server_dont_access message; neither callback argument is used.
						OverPlus_GetReadLogNet.this.view.OnFailed(AppContext.getInstance()
								.getString(R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						ResponseData response = null;

						try {
							// ResponseData adds userList to the inherited status fields, so one
							// parse yields both the code and the payload.
							response = gson.fromJson(arg0.result, ResponseData.class);
						} catch (Exception e) {
							// unparsable response stays null and is reported as a server error
						}
						if (response != null) {
							if ("0".equals(response.getErrorcode())) // 成功
							{
								// On code "0" the parsed list goes straight to the view. A reply
								// without userList delivers null, not an empty list.
								OverPlus_GetReadLogNet.this.view.OnSuccess(response.userList);
							} else // 失败
							{

								OverPlus_GetReadLogNet.this.view.OnFailed(response.getMsg());
							}
						} else // 请求失败
						{
							OverPlus_GetReadLogNet.this.view.OnFailed(AppContext.getInstance()
									.getString(R.string.server_error));
						}
					}
				});

	}

	private class RequestData extends BaseRequestData {
		String overplusId;

		RequestData(String user_token, String OverPlusId) {
			super(user_token, "CPM206");
			// The parameter is stored as overplusId, the field name gson writes into the request
			// JSON.
			this.overplusId = OverPlusId;
		}
	}

	private class ResponseData extends ServiceResponse {
		List<UserSimpleInfo> userList;
	}

}
