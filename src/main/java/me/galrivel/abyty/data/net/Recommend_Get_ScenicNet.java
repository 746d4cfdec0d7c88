/*
 * Loads one page of scenic-spot routes for a home-page section, chosen by recomType and filtered
 * by a LineWhereModel, and passes it to an IViewBase. It works like the local-guide request: a
 * network check, then a POST of JSON in the "data" field, then parsing into ResponseData. Exactly
 * one view callback is made. On a successful page 0, savageDataToCache picks one of four cache
 * keys from recomType, so each home-page section keeps its own first page.
 */
package me.galrivel.abyty.data.net;

import android.content.Context;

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
import me.galrivel.abyty.data.cache.FirstPage_GroupListDataCache;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * TODO 首页获取景点线路列表
 */
public class Recommend_Get_ScenicNet extends BaseHttpServiceProxy {
    IViewBase<List<ScenicModel>> view;
    Context context;
    /**
     * One cache object serves all four sections; the key is chosen for each save in
     * savageDataToCache.
     */
    FirstPage_GroupListDataCache<ScenicModel> listDataCache;

    public Recommend_Get_ScenicNet(IViewBase<List<ScenicModel>> view, Context cnt) {
        this.view = view;
        this.context = cnt;

        listDataCache = new FirstPage_GroupListDataCache<ScenicModel>(context);
    }

    /**
     * recomType must be non-null whenever pageNum is 0, because it then reaches a String switch,
     * which throws NullPointerException on null. recomType and pageNum are final because the
     * callback reads them later.
     */
    public void beginRequest(String user_token, final String recomType, LineWhereModel where, final int pageNum) {
        //无网络
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            // where is serialized as a nested JSON object inside "data", alongside recomType and
            // pageNum.
            RequesData data = new RequesData(user_token, "CPI005",recomType, where, pageNum);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, cpIndex_url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData response = null;
                    java.lang.reflect.Type jsonType = new TypeToken<ResponseData>() {
                    }.getType();

                    try {
                        // Parse failures are swallowed; a null response leads to the server_error
                        // branch below.
                        response = gson.fromJson(responseInfo.result, jsonType);

                    } catch (Exception ex) {
                    }

                    if (response != null) {
                        // Only errorcode "0" counts as success, and only then, for the first page
                        // (pageNum 0), is the cache written.
                        if ("0".equals(response.getErrorcode())) {
                            // If the reply has no scenicList key, the view receives null, and on
                            // page 0 null is also what gets cached.
                            view.OnSuccess(response.scenicList);
                            //将当前网络加载的数据储存到缓存中
                            if (pageNum == 0)
                                savageDataToCache(response,recomType);

                        } else {
                            view.OnFailed(response.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Transport failure, kept apart from a reply that could not be parsed.
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }
            });

        }
    }

    class ResponseData extends ServiceResponse {
        /**
         * The field name has to equal the JSON key used by the server.
         */
        List<ScenicModel> scenicList;
    }

    class RequesData extends BaseRequestData {
        String recomType;
        LineWhereModel where;
        int pageNum;

        RequesData(String user_token, String act,String recomType, LineWhereModel where, int pageNum) {
            super(user_token, act);

            this.recomType = recomType;
            this.where = where;
            this.pageNum = pageNum;
        }
    }

    //将当前网络加载的数据储存到缓存中
    //recomType: quality、special、care、around
    private void savageDataToCache(ResponseData response,String recomType){
        // Cases match the LineWhereModel constants by String.equals. For example, recomType equal
        // to LineWhereModel.CARE on page 0 saves under INTERERT_SCENIC_LIST, while the same type
        // on page 1 never reaches here. Any value matching no case falls to default, and nothing
        // is cached.
        switch (recomType){
            case LineWhereModel.QUALITY:
                listDataCache.saveData(FirstPage_GroupListDataCache.RECOMMEND_SCENIC_LIST,response.scenicList);
                break;
            case LineWhereModel.CARE:
                listDataCache.saveData(FirstPage_GroupListDataCache.INTERERT_SCENIC_LIST, response.scenicList);
                break;
            case LineWhereModel.SPECIAL:
                listDataCache.saveData(FirstPage_GroupListDataCache.SPECIAL_SCENIC_LIST, response.scenicList);
                break;
            case LineWhereModel.AROUND:
                listDataCache.saveData(FirstPage_GroupListDataCache.ARROUND_SCENIC_LIST, response.scenicList);
                break;
            default:
                break;
        }

    }

}
