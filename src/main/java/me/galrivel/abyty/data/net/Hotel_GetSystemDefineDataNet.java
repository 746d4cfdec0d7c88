/*
 * Asks the server for the system-defined values of one hotel category, named by cName, and
 * delivers the entries to the view. RequestData fixes the action code and carries only the token
 * and the name. The reply's dictList becomes the OnSuccess payload. Being offline, an unparsable
 * reply and an errorcode other than "0" each end in OnFailed, each with its own message.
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
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取系统定义的其它信息(酒店相关)
 */
public class Hotel_GetSystemDefineDataNet extends BaseHttpServiceProxy {

	IViewBase<List<DefineDataModel>> view;

	/**
	 * These constants are meant to be passed as cName. beginRequest sends whatever string it gets
	 * unchanged and does not check it against them.
	 */
	public static final String HOTEL_STAR = "hStarlevel";
	public static final String HOTEL_BRANDS = "hBrand";
	public static final String HOTEL_FACNAME = "hFacName";
	public static final String HOTEL_TOPICNAME = "hTopicName";
	public static final String HOTEL_BREAK = "pBreakFirst";//是否含早餐

	public Hotel_GetSystemDefineDataNet(IViewBase<List<DefineDataModel>> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, String cName) {
		if (!AppContext.getInstance().isNetworkConnected()){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
		}else {
		
			RequestData requestData = new RequestData(user_token, cName);
	
			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(requestData));
	
			HttpUtils utils = new HttpUtils();
	
			utils.send(HttpRequest.HttpMethod.POST, hotel_url, params,
					new RequestCallBack<String>() {
	
						@Override
						public void onFailure(HttpException arg0,
								String arg1) {
							view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
						}
	
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {
							ResponseData responseData = null;
							// The TypeToken resolves to the ResponseData class itself, so Gson
							// fills dictList directly.
							Type type = new TypeToken<ResponseData>() {}.getType();
							try {
								responseData = gson.fromJson(responseInfo.result, type);
							} catch (Exception e) {}
							// Null is checked first, so a failed parse never reaches getErrorcode.
							if (responseData==null) {
								view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
							}else if ("0".equals(responseData.getErrorcode())) {
								// If the server omits dictList, the view receives null rather than
								// an empty list.
								view.OnSuccess(responseData.dictList);
							}else {
								view.OnFailed(responseData.getMsg());
							}
						}
					});
		}
	}

	private class ResponseData extends ServiceResponse {
		List<DefineDataModel> dictList;
	}

	private class RequestData extends BaseRequestData {

		/**
		 * cName:类型名称 hStarlevel-酒店星级 hFacName-酒店设备 hBrand-酒店品牌
		 * hTopicName-酒店主题 pBreakFirst-是否含早餐
		 */
		String cName;

		private RequestData(String user_token, String cName) {
			// The action code is fixed here rather than passed in, so every instance of this
			// request sends the same one.
			super(user_token, "CPMS001");
			this.cName = cName;
		}
	}

}
