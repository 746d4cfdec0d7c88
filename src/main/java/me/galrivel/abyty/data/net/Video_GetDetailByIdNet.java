/*
 * Fetches the details of a single video by id and passes the resulting VideoModel to an IViewBase
 * view. beginRequest checks connectivity, then wraps the token, a fixed code and the id in
 * RequestData. It posts that as JSON in the "data" field to cpCircle_url, the same endpoint the
 * video-list request uses. The anonymous callback parses the reply into ResponseData and calls
 * OnSuccess with videoInfo or OnFailed with a message.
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
import me.galrivel.abyty.data.model.VideoModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 视频库 - 通过ID获取视频详细
 */
public class Video_GetDetailByIdNet extends BaseHttpServiceProxy {

    IViewBase<VideoModel> view;

    public Video_GetDetailByIdNet(IViewBase<VideoModel> view) {
        this.view = view;
    }

    public void beginRequest(String user_token, String videoId) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            // The code string picks this request apart from the video-list call, which posts to
            // the same cpCircle_url.
            RequestData data = new RequestData(user_token,"CPCR010",videoId);
            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));
            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, cpCircle_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    view.OnFailed(AppContext.getInstance().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData rData = null;
                    try {
                        // On a parse failure the stack trace is printed and rData stays null, so
                        // the view gets server_error.
                        rData = gson.fromJson(responseInfo.result, ResponseData.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (rData != null) {
                        if ("0".equals(rData.getErrorcode())) {
                            // On status "0", videoInfo goes to the view even when the reply lacks
                            // it, in which case it is null.
                            view.OnSuccess(rData.videoInfo);
                        } else {
                            view.OnFailed(rData.getMsg());
                        }
                    } else {
                        view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                    }
                }
            });
        }
    }

    /**
     * Serialized with the base fields plus videoId, in the order the caller supplies them.
     */
    class RequestData extends BaseRequestData {
        String videoId;

        RequestData(String user_token,String act,String videoId){
            super(user_token,act);
            this.videoId = videoId;
        }
    }

    /**
     * videoInfo is filled from the reply field of that name; the status fields come from
     * ServiceResponse.
     */
    class ResponseData extends ServiceResponse {
        VideoModel videoInfo;
    }
}
