/*
 * Fetches the home page notice (CPX102) from cpIndex_url and reports it to an
 * IViewBase<FirstPageTipsModel>. beginRequest serializes the token and service code into a "data"
 * body parameter and posts it. The reply is parsed directly into ResponseData, and the notice is
 * taken from its noticeInfo field.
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
import me.galrivel.abyty.data.model.FirstPageTipsModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 服务： CPX102 描述：首页提示文字
 */
public class Tips_FirstPageNet extends BaseHttpServiceProxy {

    /**
     * The notice arrives under noticeInfo; a reply without that field gives OnSuccess a null
     * model.
     */
    private class ResponseData extends ServiceResponse {
        FirstPageTipsModel noticeInfo;
    }

    IViewBase<FirstPageTipsModel> view;

    public Tips_FirstPageNet(IViewBase<FirstPageTipsModel> view) {
        this.view = view;
    }

    /**
     * 获取首页提示信息
     *
     * @param user_token
     */
    public void beginRequest(String user_token) {
        // 构建数据
        BaseRequestData data = new BaseRequestData(user_token, "CPX102");

        RequestParams params = new RequestParams();
        params.addBodyParameter("data", gson.toJson(data));
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, cpIndex_url, params,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        ResponseData response = null;
                        // Passing the class works because ResponseData is not generic. Any parse
                        // exception is swallowed and leaves response null.
                        try {
                            response = gson.fromJson(arg0.result,
                                    ResponseData.class);
                        } catch (Exception e) {
                        }

                        if (response != null) {
                            if ("0".equals(response.getErrorcode())) {

                                view.OnSuccess(response.noticeInfo);
                            } else {
                                view.OnFailed(response.getErrorcode());
                            }
                        } else {
                            // Reached when the body could not be parsed, and reported as
                            // server_error.
                            view.OnFailed(AppContext.getInstance().getString(R.string.server_error));
                        }
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // Transport failures use server_dont_access, so the view can tell them
                        // apart from bad replies.
                        view.OnFailed(AppContext.getInstance().getString(
                                R.string.server_dont_access));
                    }

                });
    }
}
