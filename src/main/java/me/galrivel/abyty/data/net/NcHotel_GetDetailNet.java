/*
 * Fetches the basic information of one hotel for a stay and hands it to the view as an
 * NcHotelBasicInfoModel. beginRequest copies the hotel id and the check-in and check-out values
 * from the caller's HotelWhereInfo into a fresh WhereInfo. It tags the request with action CH007
 * and posts it to the hotel service. The callback parses the reply into the nested BaseResponse,
 * whose data field carries the model. Error code "0" goes to OnSuccess, while any other code or an
 * unparsable reply goes to OnFailed.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.lang.reflect.Type;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.NcHotelBasicInfoModel;
import me.galrivel.abyty.data.model.hotel.WhereInfo;
import me.galrivel.abyty.viewutils.IViewBase;

public class NcHotel_GetDetailNet extends BaseHttpServiceProxy{
	IViewBase<NcHotelBasicInfoModel>view;
	public NcHotel_GetDetailNet(IViewBase<NcHotelBasicInfoModel> view) {
		super();
		this.view = view;
	}

	public void beginRequest(String user_token,HotelWhereInfo where)
	{
		if(!AppContext.getInstance().isNetworkConnected())
		{
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		RequestData data = new RequestData(user_token,"CH007",where);
		BaseRequestParams params = new BaseRequestParams();
		params.addData(data);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, NCHotel_url+"/CH007.action", params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException e, String s) {
						view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						BaseResponse response=null;
						// The TypeToken yields the plain BaseResponse type, so parsing behaves the
						// same as passing BaseResponse.class.
						Type type = new TypeToken<BaseResponse>() {}.getType();
						try {
							response = gson.fromJson(responseInfo.result, type);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}
						if(response!=null)
						{
							if("0".equals(response.getErrorcode()))
							{
								// data can still be null when the code is "0" but the reply has no
								// such field, and the view then receives null.
								view.OnSuccess(response.data);
							}
							else
							{
								view.OnFailed(response.getMsg());
							}
						}
						else
						{
							view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
						}
					}
			});

	}
	
	class BaseResponse extends ServiceResponse
	{
		NcHotelBasicInfoModel data;
	}
	
	/**
	 * Only hId, check-in and check-out are copied from where into params. A null where throws
	 * inside this constructor before anything is sent.
	 */
	class RequestData extends BaseRequestData
	{
		WhereInfo params = new WhereInfo();
		RequestData(String user_token,String act,HotelWhereInfo where) {
			super(user_token,act);
			params.sethId(where.gethId());
			params.setCheckIn(where.getCheckIn());
			params.setCheckOut(where.getCheckOut());
		}
		
	}
}
