/*
 * Fetches one page of the current user's purchase requests and turns each entry into the concrete
 * demand model its type calls for. beginRequest checks connectivity, then sends the token, act
 * code "CPS102", an optional selectState and pageNum as JSON in the "data" field to cpSelect_url.
 * The callback parses the reply by hand with org.json. Each element of cpSelectList is dispatched
 * on selectType to a Gson conversion into the matching Demand_* subclass, and the mixed list goes
 * to OnSuccess. Parsing happens per element because plain Gson would build every element as the
 * declared type.
 */
package me.galrivel.abyty.data.net;

import android.text.TextUtils;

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
 * 我的全部采购信息
 */
public class Purcase_GetAllByMySelfNet extends BaseHttpServiceProxy {

    IViewBase<List<BaseDemandModel>> view;

    public Purcase_GetAllByMySelfNet(IViewBase<List<BaseDemandModel>> view) {
        this.view = view;
    }

    /**
     * selectState may be null or empty; RequestData then leaves the field null, and a default Gson
     * configuration omits null fields from the JSON.
     */
    public void beginRequest(String user_token, String selectState, int pageNum) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        // This RequestData takes its act code as a constructor argument rather than fixing it
        // inside the class.
        RequestData data = new RequestData(user_token, "CPS102", selectState, pageNum);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils utils = new HttpUtils();
        utils.send(HttpRequest.HttpMethod.POST, cpSelect_url, params, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException exception, String s) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // A fresh list is built for each response, so the view receives only this page's
                // entries.
                List<BaseDemandModel> cpSelectList = new ArrayList<BaseDemandModel>();
                try {
                    JSONObject jObject = new JSONObject(responseInfo.result);
                    // getString throws JSONException if errorcode or msg is missing. Both keys are
                    // therefore required, and a reply without them ends in the server_error
                    // branch.
                    String errorCode = jObject.getString("errorcode");
                    String msg = jObject.getString("msg");
                    if ("0".equals(errorCode)) {
                        // getJSONArray also throws when cpSelectList is absent or not an array, so
                        // a "0" reply without the list ends as server_error rather than as an
                        // empty success.
                        JSONArray jsonArray = jObject.getJSONArray("cpSelectList");
                        for (int i = 0; i < jsonArray.length(); i++) {

                            // The cast requires each array element to be a JSON object.
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            String selectType = null;
                            // The has check is needed because getString would throw on a missing
                            // key and abort the whole page.
                            if (jsonObject.has("selectType")) {
                                selectType = jsonObject.getString("selectType");
                            }
                            // 未指定类型时按线路处理
                            if (TextUtils.isEmpty(selectType)) {
                                selectType = BaseDemandModel.LINE_DEMAND;
                            }
                            // A String switch needs a non-null value, which the default above
                            // guarantees. A selectType that matches none of the five cases falls
                            // through, so that entry is skipped while the rest of the page is
                            // still delivered.
                            switch (selectType) {
                                case BaseDemandModel.LINE_DEMAND:
                                    // Each case turns the org.json object back into text so Gson
                                    // can map it onto the chosen subclass's fields.
                                    String json = jsonObject.toString();
                                    Demand_LineModel lineModel = gson.fromJson(json, Demand_LineModel.class);
                                    cpSelectList.add(lineModel);
                                    break;
                                case BaseDemandModel.HOTEl_DEMAND:
                                    json = jsonObject.toString();
                                    Demand_HotelModel hotelModel = gson.fromJson(json, Demand_HotelModel.class);
                                    cpSelectList.add(hotelModel);
                                    break;
                                case BaseDemandModel.TICKET_DEMAND:
                                    json = jsonObject.toString();
                                    Demand_TicketModel ticetModel = gson.fromJson(json, Demand_TicketModel.class);
                                    cpSelectList.add(ticetModel);
                                    break;
                                case BaseDemandModel.TICKET_AND_HOTEL_DEMAND:
                                    json = jsonObject.toString();
                                    Demand_TicketHotelModel tHModel = gson.fromJson(json, Demand_TicketHotelModel.class);
                                    cpSelectList.add(tHModel);
                                    break;
                                case BaseDemandModel.SCENIC_DEMAND:
                                    json = jsonObject.toString();
                                    Demand_ScenicModel scenicModel = gson.fromJson(json, Demand_ScenicModel.class);
                                    cpSelectList.add(scenicModel);
                                    break;
                            }
                        }
                        // This call happens even when the array is empty, so an empty page arrives
                        // as an empty list through OnSuccess.
                        view.OnSuccess(cpSelectList);
                    } else {
                        view.OnFailed(msg);
                    }

                } catch (JSONException e) {
                    // Every JSONException, whether from bad syntax or a missing required key, ends
                    // in this one generic message, and any msg the server sent is not shown.
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    e.printStackTrace();
                }
            }
        });
    }


    class RequestData extends BaseRequestData {
        String selectState;
        int pageNum;

        /**
         * act is passed straight to BaseRequestData; the only caller in this class passes
         * "CPS102".
         */
        RequestData(String user_token, String act, String selectState, int pageNum) {
            super(user_token, act);
            // TextUtils.isEmpty treats both null and "" as empty, so an empty filter is never sent
            // as a blank string.
            if (!TextUtils.isEmpty(selectState)) {
                this.selectState = selectState;
            }
            this.pageNum = pageNum;
        }
    }
}
