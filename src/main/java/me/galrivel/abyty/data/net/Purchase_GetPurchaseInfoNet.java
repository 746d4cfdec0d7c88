/*
 * Fetches one purchase selection by id and turns it into the demand model that matches its type.
 * beginRequest posts the token, a caller-chosen action code and the selection id as JSON under
 * "data". The reply is read with org.json so that "selectType" inside "cpSelect" can be inspected
 * before gson binds that object to the concrete BaseDemandModel subclass. Transport errors,
 * malformed JSON and non-zero error codes all end in OnFailed.
 */
package me.galrivel.abyty.data.net;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.Demand_HotelModel;
import me.galrivel.abyty.data.model.demand.Demand_LineModel;
import me.galrivel.abyty.data.model.demand.Demand_ScenicModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketHotelModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketModel;
import me.galrivel.abyty.viewutils.IViewBase;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase_GetPurchaseInfoNet extends BaseHttpServiceProxy {
	IViewBase<BaseDemandModel> view;
	public Purchase_GetPurchaseInfoNet(IViewBase<BaseDemandModel > vi){
		view = vi;
	}
	
	/**
	 * act is passed through unchanged as the request's action code, whereas the other requests
	 * here fix theirs in RequestData.
	 */
	public void beginRequest(String user_token,String act,String selectId) {
		if(AppContext.getInstance().isNetworkConnected() == false){
			view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
			return;
		}
		final RequestData data = new RequestData(user_token,act,selectId);
		
		RequestParams params = new RequestParams();
		params.addBodyParameter("data", gson.toJson(data));	
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, cpSelect_url, params,new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				try{
					JSONObject jObject = new JSONObject(arg0.result);
					// getString throws JSONException when errorcode or msg is absent, which lands
					// in the catch below and reports server_error; msg is therefore required even
					// on success.
					String errorCode = jObject.getString("errorcode");
					String msg = jObject.getString("msg");
					if("0".equals(errorCode)){
						// Only the nested cpSelect object is handed to gson, so the model classes
						// see its fields at their top level. A missing cpSelect also throws
						// JSONException.
						JSONObject jsonObject  = jObject.getJSONObject("cpSelect");
						String selectType = null;
						
						if(jsonObject.has("selectType")){
							selectType = jsonObject.getString("selectType");
						}
						// a missing type is treated as a line demand
						if(TextUtils.isEmpty(selectType)){
							selectType = BaseDemandModel.LINE_DEMAND;
						}
						// selectType cannot be null here, because the empty check above replaces
						// both a missing and an empty value with the line constant.
						switch(selectType){
						case BaseDemandModel.LINE_DEMAND:
							// The org.json object is turned back into text because gson is given a
							// JSON string in each branch.
							String jsonSingleLine = jsonObject.toString();
							Demand_LineModel model = gson.fromJson(jsonSingleLine, Demand_LineModel.class);
							view.OnSuccess(model);
							break;
						case BaseDemandModel.HOTEl_DEMAND:
							String HotelJson = jsonObject.toString();
							Demand_HotelModel hotelModel = gson.fromJson(HotelJson, Demand_HotelModel.class);
							view.OnSuccess(hotelModel);
							break;
						case BaseDemandModel.TICKET_DEMAND:
							String ticketJson = jsonObject.toString();
							Demand_TicketModel ticetModel = gson.fromJson(ticketJson, Demand_TicketModel.class);
							view.OnSuccess(ticetModel);
							break;
						case BaseDemandModel.TICKET_AND_HOTEL_DEMAND:
							String tHjson = jsonObject.toString();
							Demand_TicketHotelModel tHModel = gson.fromJson(tHjson, Demand_TicketHotelModel.class);
							view.OnSuccess(tHModel);
							break;
						case BaseDemandModel.SCENIC_DEMAND:
							String sceincjson = jsonObject.toString();
							Demand_ScenicModel scenicModel = gson.fromJson(sceincjson, Demand_ScenicModel.class);
							view.OnSuccess(scenicModel);
							break;
						}
					}else{
						view.OnFailed(msg);
					}	
				}catch(JSONException ex){
					view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
					ex.printStackTrace();
				}
			}
			
		});
	}
	
	private class RequestData extends BaseRequestData{
		String selectId;
		
		RequestData(String user_token,String act,String selectId){
			super(user_token, act);
			this.selectId = selectId;
		}
	}
}
