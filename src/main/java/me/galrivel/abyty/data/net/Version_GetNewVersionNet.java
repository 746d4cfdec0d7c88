/*
 * Asks a fixed system-dictionary endpoint whether an app update exists for the given version code,
 * and passes the resulting UpdateInfo to an IViewBase view. beginRequest checks connectivity,
 * serializes the token, a fixed code and the version code as JSON into the "data" field, and posts
 * it to upload_url. The anonymous callback parses the reply into ResponseData. It reports
 * updateInfo on status "0", the server message on other codes, and a generic server error when
 * parsing yields nothing.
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
import me.galrivel.abyty.data.model.UpdateInfo;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取当前版本更新情况
 */
public class Version_GetNewVersionNet extends BaseHttpServiceProxy {

    /**
     * Every request of this class goes to this absolute address, not to a URL inherited from the
     * base class.
     */
    private static final String upload_url = "http://service.example/app/sysdict";

    IViewBase<UpdateInfo> view;

    public Version_GetNewVersionNet(IViewBase<UpdateInfo> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String versionCode) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            RequestData data = new RequestData(user_token, versionCode);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, upload_url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData data = null;
                    try {
                        // A plain class literal is enough here because ResponseData is not
                        // generic; any exception leaves data null.
                        data = gson.fromJson(responseInfo.result, ResponseData.class);
                    } catch (Exception e) {
                    }
                    if (data != null) {
                        // "0".equals tolerates a missing error code, which then falls through to
                        // OnFailed with the server message.
                        if ("0".equals(data.getErrorcode())) {
                            // If the reply has status "0" but no updateInfo field, gson leaves it
                            // null and the view receives null.
                            view.OnSuccess(data.updateInfo);
                        } else {
                            view.OnFailed(data.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Transport failures always map to the fixed server_dont_access text, whatever
                    // msg says.
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }
            });
        }
    }

    /**
     * Serialized with the base fields plus versionCode, passed through exactly as the caller gave
     * it.
     */
    private class RequestData extends BaseRequestData {
        String versionCode;
        private RequestData(String user_token,String versionCode) {
            super(user_token,"S0006");
            this.versionCode = versionCode;
        }
    }

    private class ResponseData extends ServiceResponse {
        UpdateInfo updateInfo;
    }
}
