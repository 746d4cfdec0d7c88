/*
 * Records a share of a piece of content and reports the server message to an IViewBase<String>.
 * beginRequest wraps the content id, type and share channel in a ShareCntRecordModel inside
 * RequestData. It posts that as a Gson "data" field to interact_url rather than user_url. The
 * callback turns the reply's errorcode into OnSuccess or OnFailed.
 */
package me.galrivel.abyty.data.net;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.lang.reflect.Type;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ShareCntRecordModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 保存分享记录
 */
public class User_ShareCntRecordNet extends BaseHttpServiceProxy {

    IViewBase<String> view;

    public User_ShareCntRecordNet(IViewBase<String> view) {
        this.view = view;
    }

    public void beginRequest(String user_token,String targetId,String contentType,String shareChannel) {
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            // The targetId argument becomes the model's contentId.
            RequestData data = new RequestData(user_token,targetId,contentType,shareChannel);


            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));

            HttpUtils httpUtils = new HttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.POST, interact_url, params, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Type type = new TypeToken<ServiceResponse>() {
                    }.getType();

                    ServiceResponse responseData;
                    // Only JsonParseException is caught, which in Gson also covers
                    // JsonSyntaxException for malformed text; an empty body parses to null and
                    // ends in server_error.
                    try {
                        responseData=gson.fromJson(responseInfo.result, type);
                    } catch (JsonParseException e) {
                        responseData=null;
                    }

                    if (responseData!=null) {
                        // Only "0" succeeds; both branches forward the server msg to the view.
                        if (responseData.getErrorcode().equals("0")){
                            view.OnSuccess(responseData.getMsg());
                        }else{
                            view.OnFailed(responseData.getMsg());
                        }
                    }else{
                        view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_error));
                    }


                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    // Transport failures show server_dont_access and drop the library's message.
                    view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
                }

            });
        }
    }

    private class RequestData extends BaseRequestData {
        /**
         * Field initializers run after the super call and before the constructor body, so
         * shareInfo already exists when the setters below run.
         */
        ShareCntRecordModel shareInfo =new ShareCntRecordModel();
        RequestData(String user_token,String contentId,String contentType,String shareChannel){
            super(user_token,"inact03");
            shareInfo.setContentId(contentId);
            shareInfo.setContentType(contentType);
            shareInfo.setShareChannel(shareChannel);
        }
    }
}
