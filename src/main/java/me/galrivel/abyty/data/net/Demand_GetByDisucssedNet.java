/*
 * Fetches a page of the purchase demands the user is discussing and hands them to the view as
 * typed models. beginRequest checks connectivity first. It then posts act CPS205 with the page
 * number to cpSelect_url and parses the reply by hand with org.json. Each entry of cpSelectList is
 * routed on its selectType to one of five model classes and rebuilt with the shared gson, so the
 * list can mix subclasses of BaseDemandModel. The server's errorcode decides whether the view gets
 * the list or a failure message.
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
import me.galrivel.abyty.data.model.demand.Demand_HotelModel;
import me.galrivel.abyty.data.model.demand.Demand_LineModel;
import me.galrivel.abyty.data.model.demand.Demand_ScenicModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketHotelModel;
import me.galrivel.abyty.data.model.demand.Demand_TicketModel;
import me.galrivel.abyty.viewutils.IViewBase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取我正在洽谈的采购单列表
 */
public class Demand_GetByDisucssedNet extends BaseHttpServiceProxy {

	/**
	 * The view is set once in the constructor and is called from the asynchronous callback after
	 * the reply arrives.
	 */
	IViewBase<List<BaseDemandModel>> view;

	public Demand_GetByDisucssedNet(IViewBase<List<BaseDemandModel>> view) {
		this.view = view;
	}

	public void beginRequest(String user_token, int pageNum) {
		// The offline check returns before any request is built, so the view gets
		// network_not_connect and no HttpUtils callback follows.
		if (!AppContext.getInstance().isNetworkConnected()) {
			view.OnFailed(AppContext.getInstance().getString(
					R.string.network_not_connect));
			return;
		}

		// "CPS205" selects the operation on the shared cpSelect_url endpoint; pageNum is sent as
		// given, with no range check.
		RequestData data = new RequestData(user_token, "CPS205", pageNum);

		RequestParams params = new RequestParams();
		// The whole request travels as one form field named "data" holding the gson-encoded
		// RequestData.
		params.addBodyParameter("data", gson.toJson(data));

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, cpSelect_url, params,
				new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// Transport failures map to the fixed server_dont_access text, and the
						// exception details are dropped.
						view.OnFailed(AppContext.getInstance().getString(
								R.string.server_dont_access));
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						List<BaseDemandModel> cpSelectList = new ArrayList<BaseDemandModel>();

						try {
							// errorcode and msg are read with getString, so a reply missing either
							// throws JSONException and ends in server_error.
							JSONObject jObject = new JSONObject(arg0.result);
							String errorCode = jObject.getString("errorcode");
							String msg = jObject.getString("msg");
							// Only the string "0" counts as success; any other code passes the
							// server's msg to OnFailed. A success reply without cpSelectList also
							// throws and ends in server_error.
							if ("0".equals(errorCode)) {
								JSONArray jsonArray = jObject
										.getJSONArray("cpSelectList");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = (JSONObject) jsonArray
											.get(i);
									// entries without a type are treated as line demands
									String selectType;
									if(jsonObject.has("selectType")){
										selectType = jsonObject.getString("selectType");
									}else{
										selectType = BaseDemandModel.LINE_DEMAND;
									}
									
									// Each entry is turned back into text with toString and parsed
									// again by gson into the class for its type. For example, a
									// selectType equal to HOTEl_DEMAND yields a Demand_HotelModel.
									// A type that matches none of the five cases adds nothing, so
									// the list can be shorter than the array.
									switch (selectType) {
									case BaseDemandModel.LINE_DEMAND:
										String lineJson = jsonObject.toString();
										Demand_LineModel lineModel = BaseHttpServiceProxy.gson
												.fromJson(
														lineJson,
														Demand_LineModel.class);
										cpSelectList.add(lineModel);
										break;
									case BaseDemandModel.HOTEl_DEMAND:
										String hotelJson = jsonObject.toString();
										Demand_HotelModel hotelModel = BaseHttpServiceProxy.gson
												.fromJson(
														hotelJson,
														Demand_HotelModel.class);
										cpSelectList.add(hotelModel);
										break;
									case BaseDemandModel.TICKET_DEMAND:
										String ticketJson = jsonObject.toString();
										Demand_TicketModel ticetModel = BaseHttpServiceProxy.gson
												.fromJson(
														ticketJson,
														Demand_TicketModel.class);
										cpSelectList.add(ticetModel);
										break;
									case BaseDemandModel.TICKET_AND_HOTEL_DEMAND:
										String ticketHotelJson = jsonObject.toString();
										Demand_TicketHotelModel tHModel = BaseHttpServiceProxy.gson
												.fromJson(
														ticketHotelJson,
														Demand_TicketHotelModel.class);
										cpSelectList.add(tHModel);
										break;
										
									case BaseDemandModel.SCENIC_DEMAND:
										String scenicJson = jsonObject.toString();
										Demand_ScenicModel scenicModel = BaseHttpServiceProxy.gson
												.fromJson(
														scenicJson,
														Demand_ScenicModel.class);
										cpSelectList.add(scenicModel);
										break;
									}

								}
								// An empty cpSelectList still reports success, with an empty list.
								view.OnSuccess(cpSelectList);
							} else {
								view.OnFailed(msg);
							}
						} catch (JSONException e) {
							view.OnFailed(AppContext.getInstance().getString(
									R.string.server_error));
							e.printStackTrace();
						}

					}
				});
	}

	/**
	 * gson serializes pageNum next to the token and act held by BaseRequestData.
	 */
	class RequestData extends BaseRequestData {
		RequestData(String user_token, String act, int pageNum) {
			super(user_token, act);
			this.pageNum = pageNum;
		}

		int pageNum;
	}
}
