/*
 * Loads one page of the video library and hands the list to an IViewBase view. beginRequest checks
 * connectivity, then builds a RequetData from the token, a fixed code and the page number. It
 * posts that as JSON in the "data" field to cpCircle_url. The anonymous callback parses the reply
 * into ResponseData and reports videoList, the server message, or a generic error.
 */
package me.galrivel.abyty.data.net;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.VideoModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 视频库 - 获取所有的视频
 */
public class Video_GetAllNet extends BaseHttpServiceProxy {

    IViewBase<List<VideoModel>> view;

    public Video_GetAllNet(IViewBase<List<VideoModel>> view) {
        this.view = view;
    }

    /**
     * pageNum is sent unchanged; this class sets no range for it, and which value means the first
     * page is left to the server.
     */
    public void beginRequest(String user_token, int pageNum) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            // The code string is handed to RequetData here instead of being fixed inside its
            // constructor.
            RequetData data = new RequetData(user_token,"CPCR009",pageNum);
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
                        // Any parsing exception leaves rData null, and the else branch reports it
                        // as a server error.
                        rData = gson.fromJson(responseInfo.result, ResponseData.class);
                    } catch (Exception e) {
                    }
                    if (rData != null) {
                        if ("0".equals(rData.getErrorcode())) {
                            // An empty JSON array gives an empty list; a reply without videoList
                            // gives null, and either goes to the view as is.
                            view.OnSuccess(rData.videoList);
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
     * Package-visible rather than private; pageNum is serialized as a JSON number next to the base
     * fields.
     */
    class RequetData extends BaseRequestData{
        int pageNum;

        RequetData(String user_token,String act,int pageNum){
            super(user_token,act);
            this.pageNum = pageNum;
        }
    }

    /**
     * gson maps the reply's videoList array onto VideoModel objects.
     */
    private class ResponseData extends ServiceResponse {
        List<VideoModel> videoList;
    }
}
