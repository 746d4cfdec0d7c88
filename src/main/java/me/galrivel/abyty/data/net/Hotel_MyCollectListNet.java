/*
 * Loads one page of the hotels the user has collected, narrowed by a keyword, and gives the list
 * to the view. beginRequest checks connectivity and posts RequestData as JSON in the "data" form
 * field. The callback parses the reply into BaseResponse. On errorcode "0" the view gets hotelList
 * through OnSuccess. Any other code, a parse failure or a transport failure goes to OnFailed.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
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
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取已收藏酒店列表
 */
public class Hotel_MyCollectListNet extends BaseHttpServiceProxy{
	
	IViewBase<List<HotelModel>> view;

	
	public Hotel_MyCollectListNet(IViewBase<List<HotelModel>> view){
		this.view = view;
	}
	
	public void beginRequest(String user_token,int pageNum,String keyWord){
		if (!AppContext.getInstance().isNetworkConnected()){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
		}else {
		
			// The arguments follow the RequestData constructor: pageNum comes before keyWord,
			// which is the reverse of beginRequest's own parameter order.
			RequestData data = new RequestData(user_token, "CPMH106", pageNum,keyWord);
			
			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(data));
			
			HttpUtils httpUtils = new HttpUtils();
			
			httpUtils.send(HttpRequest.HttpMethod.POST, hotel_url, params, new RequestCallBack<String>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					BaseResponse responseData = null;
					Type type = new TypeToken<BaseResponse>() {}.getType();
					try {
						responseData = gson.fromJson(responseInfo.result, type);
					} catch (JsonSyntaxException e) {
						// On a syntax error the trace is printed and responseData stays null, so
						// the view gets the server error message.
						e.printStackTrace();
					}
					
					if (responseData!=null) {
						if ("0".equals(responseData.getErrorcode())) {
							view.OnSuccess(responseData.hotelList);
						}else {
							// The text shown comes from the server's msg as it is. If msg is
							// absent, OnFailed gets null.
							view.OnFailed(responseData.getMsg());
						}
					}else {
						view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
					}
				}
			});
		}
	}
	
	class BaseResponse extends ServiceResponse{
		List<HotelModel> hotelList;
	}
	
	class RequestData extends BaseRequestData{
		int pageNum;
		/**
		 * Gson builds JSON keys from field names by default, so renaming pageNum or keyWord
		 * changes what the server receives.
		 */
		String keyWord;
		
		RequestData(String user_token, String act,int pageNum,String keyWord) {
			super(user_token, act);
			this.pageNum = pageNum;
			this.keyWord = keyWord;
		}
		
	}
	
}
