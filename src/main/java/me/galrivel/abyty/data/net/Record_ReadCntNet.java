/*
 * Reports a single usage event, such as a page view, call, chat or banner click, to the logging
 * endpoint. Each beginRequest call posts the token plus a bizCode and bizType as JSON. It then
 * gives the view either the server's message on success or an error string. There is no payload to
 * parse, so the reply is read with the base class's responseToObj rather than a dedicated response
 * type.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * TODO 阅读数统计网络请求类 *
 */
public class Record_ReadCntNet extends BaseHttpServiceProxy {

    /**
     * The event codes are sent as-is in the request; nothing in this class interprets their
     * numeric strings.
     */
    public static final String RECORD_MAINPAGE = "1000";
    public static final String RCORD_CANTACT_PHONE = "1001";
    public static final String RECORD_CALL = "1002";
    public static final String CICLE_CALL = "1006";
    public static final String CICLE_CHAT = "1005";
    public static final String OVERPLUS_CHAT = "1007";
    public static final String SELECT_CALLCNT = "1009";
    public static final String OVERPLUS_CALLCNT = "1008";
    public static final String OVERPLUS_CALL = "1008";
    public static final String DEAMND_CALL = "1009";
    public static final String DEAMND_CHAT = "1010";
    public static final String NCHOTEL_SEARCH = "1011";
    public static final String NCHOTER_BOOK = "1012";
    public static final String BANNER_CLICK = "3001";
    public static final String RECORD_MENU = "3000";
    public static final String RECORD_PRODUCT = "2001";
    public static final String RECORD_CLEAR = "2002";
    public static final String RECORD_SPREAD = "2003";
    /**
     * Gets the server's msg text on success, or a display message on failure.
     */
    IViewBase<String> view;

    public Record_ReadCntNet(IViewBase<String> view) {
        this.view = view;
    }

    /**
     * No local check is made on bizCode or bizType; whatever strings are passed, null included, go
     * into the JSON.
     */
    public void beginRequest(String user_token, String bizCode, String bizType) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));

        } else {
            RequestData data = new RequestData(user_token, bizCode, bizType);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));

            HttpUtils httpUtils = new HttpUtils();
            // Posts to cpUserLog_url, not the index URL used by the list requests.
            httpUtils.send(HttpRequest.HttpMethod.POST, cpUserLog_url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ServiceResponse response = null;

                    try {
                        // Any exception during parsing is discarded, so a malformed reply is
                        // reported as server_error below.
                        response = responseToObj(responseInfo.result);
                    } catch (Exception ex) {

                    }

                    if (response != null) {
                        if ("0".equals(response.getErrorcode())) {
                            // Success carries no data, only the server's message string.
                            view.OnSuccess(response.getMsg());
                        } else {
                            view.OnFailed(response.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }
            });
        }
    }

    private class RequestData extends BaseRequestData {
        String bizCode;
        String bizType;

        RequestData(String user_token, String bizCode, String bizType) {
            // The act code is fixed here, so callers vary only the token, bizCode and bizType.
            super(user_token, "CPL001");
            this.bizCode = bizCode;
            this.bizType = bizType;
        }
    }
}
