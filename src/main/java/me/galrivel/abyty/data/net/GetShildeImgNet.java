/*
 * Fetches the banner image list for one page type from the server and hands it to the view. When
 * the list arrives, it is also stored in the on-device slide-image cache under the key that
 * matches the page type. beginRequest builds a request object, sends it as JSON in the form field
 * "data" in an asynchronous POST, and parses the reply into ResponseData. Every outcome ends in
 * exactly one of the view's OnSuccess or OnFailed calls, except that a cache-step exception can
 * add a second call.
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
import me.galrivel.abyty.data.cache.SlideImageCache;
import me.galrivel.abyty.data.model.SlideBannerImgModel;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 首页轮播图片
 */

public class GetShildeImgNet extends BaseHttpServiceProxy {
    /**
     * Receives the result of each request; every branch below reports to it through OnSuccess or
     * OnFailed.
     */
    IViewBase<List<SlideBannerImgModel>> view;
    Context context;
    SlideImageCache imageCache;

    public GetShildeImgNet(IViewBase<List<SlideBannerImgModel>> view, Context context) {
        this.view = view;
        this.context = context;
        // One cache instance is built per network object and reused by every beginRequest call
        // made through it.
        imageCache = new SlideImageCache(context);
    }

    /**
     * pageType is used twice: it is sent to the server, and on success it chooses which cache key
     * receives the list.
     */
    public void beginRequest(String user_token, final String pageType) {
        // When offline, the view is told at once, on the calling thread, and no request is sent.
        if (!AppContext.getInstance().isNetworkConnected()) {
            view.OnFailed(AppContext.getInstance().getString(R.string.network_not_connect));
        } else {
            // The action code "CPD100" tells the shared dictionary endpoint which operation to
            // run.
            RequestData requestData = new RequestData(user_token, "CPD100", pageType);
            RequestParams requestParams = new RequestParams();
            // The whole request object travels as a single JSON string in the form field "data",
            // not as separate parameters.
            requestParams.addBodyParameter("data", gson.toJson(requestData));
            new HttpUtils().send(HttpRequest.HttpMethod.POST, cpDict_url, requestParams, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException e, String s) {
                    // Transport-level failures, such as no response or an HTTP error, map to the
                    // "server not reachable" message, whatever the exception says.
                    view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_dont_access));
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    Type type = new TypeToken<ResponseData>() {
                    }.getType();
                    try {
                        // Malformed JSON throws here and lands in the catch below. The reply is
                        // then reported with the same server-error text as an empty body.
                        ResponseData responseData = gson.fromJson(responseInfo.result, type);
                        if (responseData != null) {
                            // If the reply has no error code, getErrorcode returns null and equals
                            // throws. That exception also ends in the catch below.
                            if (responseData.getErrorcode().equals("0")) {
                                // The view gets the list before the cache is touched. If a later
                                // cache step throws, the catch then also calls OnFailed. A page
                                // type outside "1" to "4", for example "5", still reaches the view
                                // but is never cached.
                                view.OnSuccess(responseData.bannerList);
                                switch (pageType) {
                                    case "1":
                                        //主界面轮播
                                        imageCache.getSlideImageList(SlideImageCache.CACHE_KEY).clear();
                                        imageCache.setSlideImageList(responseData.bannerList);
                                        imageCache.saveCache(SlideImageCache.CACHE_KEY, responseData.bannerList);
                                        break;
                                    case "2":
                                        //线路图片
                                        imageCache.getSlideImageList(SlideImageCache.MAINPAGE_LINE_IMG_CACHE).clear();
                                        imageCache.setSlideImageList(responseData.bannerList);
                                        imageCache.saveCache(SlideImageCache.MAINPAGE_LINE_IMG_CACHE, responseData.bannerList);
                                        break;
                                    case "3":
                                        //酒店图片
                                        imageCache.getSlideImageList(SlideImageCache.MAINPAGE_HOTEL_IMG_CACHE).clear();
                                        imageCache.setSlideImageList(responseData.bannerList);
                                        imageCache.saveCache(SlideImageCache.MAINPAGE_HOTEL_IMG_CACHE, responseData.bannerList);
                                        break;
                                    case "4":
                                        //景点图片
                                        imageCache.getSlideImageList(SlideImageCache.MAINPAGE_SCENIC_IMG_CACHE).clear();
                                        imageCache.setSlideImageList(responseData.bannerList);
                                        imageCache.saveCache(SlideImageCache.MAINPAGE_SCENIC_IMG_CACHE, responseData.bannerList);
                                        break;
                                }
                            } else {
                                view.OnFailed(responseData.getMsg());
                            }
                        } else {
                            view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_error));
                        }

                    } catch (Exception error) {
                        view.OnFailed(AppContext.getInstance().getResources().getString(R.string.server_error));
                    }
                }
            });
        }
    }

    /**
     * Gson fills bannerList from the JSON key of the same name, so renaming the field breaks
     * parsing silently and leaves it null.
     */
    private class ResponseData extends ServiceResponse {

        List<SlideBannerImgModel> bannerList;
    }

    /**
     * Adds pageType to the base token and action fields, so the serialized JSON carries all three.
     */
    private class RequestData extends BaseRequestData {
        String pageType;
        RequestData(String user_token, String act, String pageType) {
            super(user_token, act);
            this.pageType = pageType;
        }
    }
}
