/*
 * Sends a report about a user to the chat endpoint, optionally with a screenshot, and reports the
 * server's message to a view. beginRequest checks connectivity and serializes a RequestData with
 * act IM7777 into the "data" field. When an image path is given, it also attaches the file as a
 * multipart part named repotImg. The callback deletes the local screenshot only when the reply has
 * errorcode "0".
 */
package me.galrivel.abyty.data.net;

import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.utils.FileUtils;

public class Chat_ReportFriendNet extends BaseHttpServiceProxy {
    IViewBase<String> view;

    public Chat_ReportFriendNet(IViewBase<String> view) {
        this.view = view;
    }

    /**
     * imgPath is final because the anonymous callback reads it after beginRequest has returned.
     */
    public void beginRequest(String user_token,
                             String userId,
                             String repotReasonType,
                             String reportDes,
                             final String imgPath) {

        // 如果不可用，给用户网络提示
        if (false == AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
            return;
        }

        RequestData data = new RequestData(user_token, userId, repotReasonType, reportDes);
        RequestParams params = new RequestParams();
        params.addBodyParameter(
                "data",
                gson.toJson(data)
        );

        // TextUtils.isEmpty treats null and "" the same, so a report without a screenshot sends
        // only the data field.
        if (!TextUtils.isEmpty(imgPath)) {
            //上传举报截图
            params.addBodyParameter(
                    "repotImg", //发送的文件
                    new File(imgPath), //文件的地址
                    "image/jpeg" // 文件的格式
            );
        }

        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, chat_url, params,
                new RequestCallBack<String>() {

                    // 设置成功后回调
                    @Override
                    public void onSuccess(ResponseInfo<String> response) {

                        ServiceResponse result = null;
                        try {
                            // responseToObj returns null on bad JSON, which leads to the
                            // server_error branch.
                            result = responseToObj(response.result);
                        } catch (Exception e) {
                        }
                        if (result != null) {
                            if ("0".equals(result.getErrorcode())) {
                                // The view is told first, and the file is removed afterwards. A
                                // rejected or unreachable request never reaches this deletion, so
                                // it leaves the screenshot on disk.
                                view.OnSuccess(result.getMsg());
                                //删除举报截图
                                if (!TextUtils.isEmpty(imgPath)) {
                                    FileUtils.delFile(imgPath);
                                }
                            } else {
                                view.OnFailed(result.getMsg());
                            }
                        } else
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }

                    // 服务器访问失败
                    @Override
                    public void onFailure(HttpException e, String message) {
                        // A transport failure also leaves the screenshot in place.
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                    }
                }
        );
    }

    private class RequestData extends BaseRequestData {
        String userId;
        String repotReasonType;
        String reportDes;

        RequestData(String user_token, String userId, String repotReasonType, String reportDes) {
            // IM7777 is the act code for reporting; userId, the reason type and the description
            // are serialized next to the base fields.
            super(user_token, "IM7777");
            this.userId = userId;
            this.repotReasonType = repotReasonType;
            this.reportDes = reportDes;
        }
    }
}
