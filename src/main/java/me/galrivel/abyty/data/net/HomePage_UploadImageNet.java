/*
 * Uploads a home-page photo together with its description and reports upload progress and the
 * returned user record to the view. The request is a multipart POST to the user endpoint. It
 * carries a JSON "data" field with action "CPU205" and the description, plus an optional JPEG file
 * part. While the body is being sent, progress callbacks go to the view's OnProgress; the finished
 * reply is parsed into ResponseData and routed by its error code.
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
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.viewutils.IViewWithUploadProgress;
import me.galrivel.abyty.viewutils.activity.HomePagePhotoEditActivity;

public class HomePage_UploadImageNet extends BaseHttpServiceProxy {
    IViewWithUploadProgress<UserRegisterModel> view;
    public HomePage_UploadImageNet(IViewWithUploadProgress<UserRegisterModel> view) {
        this.view=view;
    }

    /**
     * photoModel supplies both parts of the upload: its description goes into the JSON, and its
     * path chooses the file.
     */
    public void beginRequest(String user_token, HomePagePhotoEditActivity.PhotoModel photoModel) {
        if (!AppContext.getInstance().isNetworkConnected())
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        else {
            // The photo description is sent under the JSON key "imageDesc".
            RequesData data = new RequesData(user_token, photoModel.getPhotoDesc());

            RequestParams params = new RequestParams();
            params.addBodyParameter("data", gson.toJson(data));
            String imagepath=photoModel.getPhotoPath();

            // The file part is added only when a path is present. An empty or null path still
            // sends the description alone.
            if (!TextUtils.isEmpty(imagepath))
                params.addBodyParameter("cpImg",new File(imagepath),"image/jpeg");

            // The constructor is given 2 * 60 * 1000 = 120000 ms, two minutes, far longer than the
            // default used by the other requests, to allow for large image bodies.
            new HttpUtils(2 * 60 * 1000).send(HttpRequest.HttpMethod.POST, user_url, params, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {

                    view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    ResponseData responseData=null;
                    Type type=new TypeToken<ResponseData>(){}.getType();
                    try {
                        // A parse failure is ignored, leaving responseData null, so the
                        // server-error message is shown.
                        responseData=gson.fromJson(responseInfo.result,type);
                    }catch (Exception e){

                    }
                    if (responseData!=null){
                        // "0".equals keeps a null error code from throwing; such a reply is
                        // reported through OnFailed.
                        if ("0".equals(responseData.getErrorcode()))
                            view.OnSuccess(responseData.cpBasic);
                        else
                            view.OnFailed(responseData.getMsg());
                    }else
                        view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_error));
                }

                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    // The base call is kept, then the raw byte counts go to the view. For example,
                    // total 400000 and current 100000 means a quarter has been sent. The
                    // isUploading flag is not forwarded.
                    super.onLoading(total, current, isUploading);
                    view.OnProgress(total,current);
                }
            });
        }
    }

    class ResponseData extends ServiceResponse{
        /**
         * The server returns the updated user record under the JSON key "cpBasic".
         */
        UserRegisterModel cpBasic;
    }

    class RequesData extends BaseRequestData{

        String imageDesc;

        RequesData(String user_token, String imageDesc) {
            // The action is fixed at "CPU205" for photo uploads.
            super(user_token, "CPU205");
            this.imageDesc=imageDesc;
        }
    }

}
