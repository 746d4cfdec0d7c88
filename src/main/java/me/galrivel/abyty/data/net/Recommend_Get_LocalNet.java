/*
 * Fetches one page of recommended local-guide users for the home page and hands the result to an
 * IViewBase. beginRequest either fails at once when there is no network, or sends the page number
 * and token as JSON in the "data" form field of an asynchronous POST. The anonymous callback
 * parses the reply into ResponseData and then calls exactly one of OnSuccess or OnFailed on the
 * view. Only a successful page 0 is also written to the shared first-page cache.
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
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * TODO 首页精选地接本地网络支持类
 */
public class Recommend_Get_LocalNet extends BaseHttpServiceProxy {
    /**
     * Receives the outcome of each beginRequest call: OnSuccess with the user list, or OnFailed
     * with a display message.
     */
    IViewBase<List<UserRegisterModel>> view;
    Context context;

    FirstPage_GroupListDataCache<UserRegisterModel> listDataCache;

    public Recommend_Get_LocalNet(IViewBase<List<UserRegisterModel>> view, Context cnt) {
        this.view = view;
        this.context = cnt;
        // The cache is bound to the context given at construction and is reused for every request
        // this instance makes.
        listDataCache = new FirstPage_GroupListDataCache<>(context);
    }

    /**
     * 请求入口
     */
    public void beginRequest(String user_token, final int pageNum) {
        //无网络
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            // Gson names the JSON keys after the fields of RequestData and its base class, so
            // renaming pageNum changes what the server receives.
            RequestData data = new RequestData(user_token, "CPI002", pageNum);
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
                        // Any parse error is swallowed and leaves response null. An empty or null
                        // body also gives null from Gson, so both fall through to the server_error
                        // message.
                        response = gson.fromJson(responseInfo.result, jsonType);

                    } catch (Exception ex) {
                    }

                    if (response != null) {
                        // A missing errorcode fails this test, because "0".equals(null) is false,
                        // and the server's msg is shown instead.
                        if ("0".equals(response.getErrorcode())) {
                            view.OnSuccess(response.userList);

                            // Only the first page (pageNum 0) is cached, after a successful response
                            // and after the view has it. Code that reads this cache must use the same
                            // key.
                            if (pageNum == 0)
                                listDataCache.saveData(FirstPage_GroupListDataCache.RCOMMEND_LOCAL_LIST, response.userList);
                        } else {
                            view.OnFailed(response.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // This covers transport-level failures such as no connection or an HTTP error
                    // status. It is kept apart from server_error, which means a reply arrived but
                    // could not be read.
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }
            });

        }
    }

    class ResponseData extends ServiceResponse {
        /**
         * The name must match the JSON key in the reply. If the key is absent, the list stays null
         * and null is what OnSuccess receives.
         */
        List<UserRegisterModel> userList;
    }

    class RequestData extends BaseRequestData {
        int pageNum;

        RequestData(String user_token, String act, int page) {
            super(user_token, act);

            this.pageNum = page;
        }
    }

}
