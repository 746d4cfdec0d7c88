/*
 * Uploads a company cover image through the CPU207 service and passes the server's cpFace string
 * to a view. The JSON "data" field carries the token and company id, and the image, when a path is
 * given, goes in the same multipart POST to user_url. The reply is parsed into ResponseData, and
 * each outcome ends in OnSuccess or OnFailed.
 */
package me.galrivel.abyty.data.net;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.lang.reflect.Type;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 上传公司封面图片 CPU207，成功后返回图片地址
 */
public class Upload_CpFaceNet extends BaseHttpServiceProxy {

    IViewBase<String> view;

    public Upload_CpFaceNet(IViewBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String cpId, String imgPath) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestData data = new RequestData(user_token, cpId);

        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        // With a null or empty path the request still goes out, only without the cpFace part.
        if (!TextUtils.isEmpty(imgPath)) {
            // The part is always labelled image/jpeg, whatever the file's real format.
            params.addBodyParameter("cpFace", new File(imgPath), "image/jpeg");
        }

        // The constructor argument is a timeout in milliseconds: 2 * 60 * 1000 = 120000, or two
        // minutes, set on this one instance for the file upload.
        new HttpUtils(2 * 60 * 1000).send(HttpRequest.HttpMethod.POST, user_url, params, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                ResponseData responseData = null;
                Type type = new TypeToken<ResponseData>() {
                }.getType();
                try {
                    responseData = gson.fromJson(responseInfo.result, type);
                } catch (Exception e) {
                }

                if (responseData == null) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                } else {
                    if ("0".equals(responseData.getErrorcode())) {
                        // A zero errorcode with no cpFace key still counts as success and passes
                        // null.
                        view.OnSuccess(responseData.cpFace);
                    } else {
                        view.OnFailed(responseData.getMsg());
                    }
                }
            }
        });
    }

    class RequestData extends BaseRequestData {
        String cpId;

        RequestData(String user_token, String cpId) {
            super(user_token, "CPU207");
            this.cpId = cpId;
        }
    }

    class ResponseData extends ServiceResponse {
        String cpFace;
    }
}
