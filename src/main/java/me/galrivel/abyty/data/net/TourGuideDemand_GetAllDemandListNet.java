/*
 * Requests a page of demand records from demand_publish with code "PB001", sending paging fields
 * and a filter, and hands the parsed list to the view. beginRequest first checks connectivity and
 * fails fast without sending anything. Otherwise it builds RequestData, whose constructor packs
 * the day, year, place and fee criteria into a TourGuideDemandModel, and posts it as JSON in the
 * "data" field. The reply is parsed into a private ResponseData, and its pbList becomes the
 * success payload.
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
import me.galrivel.abyty.data.model.TourGuideDemandModel;
import me.galrivel.abyty.viewutils.IViewBase;

public class TourGuideDemand_GetAllDemandListNet extends BaseHttpServiceProxy {
    IViewBase<List<TourGuideDemandModel>> view;

    public TourGuideDemand_GetAllDemandListNet(IViewBase<List<TourGuideDemandModel>> view) {
        this.view = view;
    }

    /**
     * @param lastTimestamp 加载更多或刷新数据时，加载最后一行数据时间
     * @param pbType        显示条件类别
     * @param isLoadNew     请求最新或者更多
     * @param pbDays        请求导游的天数
     * @param pbYears       期望导游提供服务的年份
     * @param pbPlace       期望导游提供面相出行的地点
     * @param pbFee         预期导游每日收取的费用
     * @param pageIndex     页码
     */
    public void beginRequest(String user_token, String lastTimestamp, String pbType, int isLoadNew, String pbDays, String pbYears, String pbPlace, String pbFee, int pageIndex) {
        // The offline check reports network_not_connect and returns before any request object is
        // built, so no HTTP callback follows in that case.
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }
        RequestData mRequestData = new RequestData(user_token, lastTimestamp, pbType, isLoadNew, pbDays, pbYears, pbPlace, pbFee, pageIndex);
        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(mRequestData));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, demand_publish, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData mResponseData = null;
                Type mType = new TypeToken<ResponseData>() {
                }.getType();

                try {
                    // Any exception from parsing is swallowed and leaves mResponseData null. That
                    // falls through to the generic server_error message below instead of reaching
                    // the view as an exception.
                    mResponseData = gson.fromJson(responseInfo.result, mType);
                } catch (Exception ex) {
                    mResponseData = null;
                }

                if (mResponseData != null) {
                    if ("0".equals(mResponseData.getErrorcode())) {
                        // pbList is passed through exactly as deserialized and is not checked
                        // here, so a reply with errorcode "0" and no list yields OnSuccess(null).
                        view.OnSuccess(mResponseData.pbList);
                    } else {
                        view.OnFailed(mResponseData.getMsg());
                    }
                } else {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                }
            }
        });
    }

    class RequestData extends BaseRequestData {
        String lastTimestamp;
        String pbType;
        int isLoadNew;
        int pageIndex;
        /**
         * Filter criteria are sent as a nested object. Only days, years, place and fee are set
         * from the arguments, and the language field is set to null explicitly.
         */
        TourGuideDemandModel where;

        RequestData(String user_token, String lastTimestamp, String pbType, int isLoadNew, String pbDays, String pbYears, String pbPlace, String pbFee, int pageIndex) {
            super(user_token, "PB001");
            this.lastTimestamp = lastTimestamp;
            this.pbType = pbType;
            this.isLoadNew = isLoadNew;
            this.pageIndex = pageIndex;

            where = new TourGuideDemandModel();

            where.setPbLanguges(null);
            where.setPbDays(pbDays);
            where.setPbYears(pbYears);

            where.setPbRoadLine(pbPlace);
            where.setPbDayFee(pbFee);


        }
    }

    private class ResponseData extends ServiceResponse {
        List<TourGuideDemandModel> pbList;
    }
}
