/*
 * Fetches one page of demand records and turns each JSON item in the reply into the matching
 * demand model subclass, then hands the mixed list to the view. beginRequest checks connectivity
 * first. It then serializes a RequestData with action code CPS204 into the single "data" body
 * field and posts it asynchronously. The anonymous callback parses the reply with org.json and
 * dispatches each item on its own selectType. Each path ends in exactly one OnSuccess or OnFailed
 * call on the view stored by the constructor.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.DemandWhereModel;
import me.galrivel.abyty.data.model.demand.Demand_HotelModel;
import me.galrivel.abyty.data.model.demand.Demand_LineModel;
import me.galrivel.abyty.data.model.demand.Demand_ScenicModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketHotelModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketModel;
import me.galrivel.abyty.viewutils.IViewBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllPurcase_Get_LocalNet extends BaseHttpServiceProxy {

	/**
	 * Receives the outcome of every request made through this instance; the constructor sets it
	 * and the asynchronous callback reads it.
	 */
	IViewBase<List<BaseDemandModel>> view;

	public AllPurcase_Get_LocalNet(IViewBase<List<BaseDemandModel>> view) {
		this.view = view;
	}
	public void beginRequest(final String user_token, final String isPrice, final int pageNum, final String isAll, final String selectType, final DemandWhereModel where){
		// When offline, the view fails at once and nothing is built or sent.
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
		} else {
			// The token and action code go to the base request class; the paging and filter
			// arguments are copied in unchanged.
			RequestData data = new RequestData(user_token, "CPS204", isPrice, pageNum, isAll, selectType, where);
			RequestParams params = new RequestParams();
			params.addBodyParameter("data", gson.toJson(data));
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, cpSelect_url, params, new RequestCallBack<String>() {

				public void onFailure(HttpException error, String msg){
					view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
				}
				// A reply with errorcode "0" leads to OnSuccess with the parsed list, and any
				// other code forwards the server's msg. A reply missing errorcode or msg, or
				// missing cpSelectList on success, throws JSONException, which the catch turns
				// into a generic server error.
				public void onSuccess(ResponseInfo<String> responseInfo){
					List<BaseDemandModel> cpSelectList = new ArrayList<BaseDemandModel>();
					try{
						JSONObject jObject = new JSONObject(responseInfo.result);
						String errorCode = jObject.getString("errorcode");
						String msg = jObject.getString("msg");
						if("0".equals(errorCode)){
							JSONArray jsonArray = jObject.getJSONArray("cpSelectList");
							for (int i = 0; i < jsonArray.length(); i++) {  
								JSONObject jsonObject = (JSONObject) jsonArray.get(i);  
								// This is each item's own type, separate from the selectType
								// parameter sent in the request. Items without the key are treated
								// as line demands.
								String selectType;
								if(jsonObject.has("selectType")){
									selectType = jsonObject.getString("selectType");
								}else{
									selectType = BaseDemandModel.LINE_DEMAND;
								}
								// Each item is re-serialized and given to Gson as its concrete
								// subclass, so fields specific to that type are filled. An item
								// whose selectType matches none of the five constants is dropped,
								// so the list can be shorter than the array: three items with one
								// unknown type give a list of two. A switch on String needs these
								// constants to be compile-time constants.
								switch (selectType) {
								case BaseDemandModel.LINE_DEMAND:
									String lineJson = jsonObject.toString();
									Demand_LineModel lineModel = gson.fromJson(lineJson, Demand_LineModel.class);
									cpSelectList.add(lineModel);
									break;
								case BaseDemandModel.HOTEl_DEMAND:
									String hotelJson = jsonObject.toString();
									Demand_HotelModel hotelModel = gson.fromJson(hotelJson, Demand_HotelModel.class);
									cpSelectList.add(hotelModel);
									break;
								case BaseDemandModel.TICKET_DEMAND:
									String ticketJson = jsonObject.toString();
									Demand_TicketModel ticetModel = gson.fromJson(ticketJson, Demand_TicketModel.class);
									cpSelectList.add(ticetModel);
									break;
								case BaseDemandModel.TICKET_AND_HOTEL_DEMAND:
									String ticketHotelJson = jsonObject.toString();
									Demand_TicketHotelModel tHModel = gson.fromJson(ticketHotelJson, Demand_TicketHotelModel.class);
									cpSelectList.add(tHModel);
									break;
								case BaseDemandModel.SCENIC_DEMAND:
									String scenicJson = jsonObject.toString();
									Demand_ScenicModel scenicModel = gson.fromJson(scenicJson, Demand_ScenicModel.class);
									cpSelectList.add(scenicModel);
									break;
								default:
									break;
								}
								
							}  
							
							// This is reached even when the array is empty, so an empty page
							// arrives as an empty list rather than as a failure.
							view.OnSuccess(cpSelectList);
						} else{
							view.OnFailed(msg);
						}
					} catch (JSONException e) {
						view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
						e.printStackTrace();
					}
				}
				
			});
		}
	}
	
	/**
	 * The shared Gson instance serializes this payload together with the state held by
	 * BaseRequestData.
	 */
	class RequestData extends BaseRequestData {
		
		String isPrice;
		int pageNum;
		String isAll;
		String selectType;
		DemandWhereModel where;

		RequestData(String user_token,String act, String isPrice, int pageNum, String isAll, String selectType, DemandWhereModel where) {
			super(user_token, act);
			this.isPrice = isPrice;
			this.pageNum = pageNum;
			this.isAll = isAll;
			this.selectType = selectType;
			this.where = where;
		}
	}
}
