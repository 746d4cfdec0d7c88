/*
 * Forwards dictionary lookups (slideshow images, hotel and scenic price ranges, filter intervals)
 * to network request classes. Each call creates a new request object and gives it the caller's
 * view, which receives the result. getSlideImgList also hands the view cached images for the page
 * type. It does this right after starting the request, so the view can show stored data before any
 * network reply. The presenter keeps no state between calls.
 */
package me.galrivel.abyty.presenter;

import android.content.Context;

import java.util.List;

import me.galrivel.abyty.data.cache.SlideImageCache;
import me.galrivel.abyty.data.model.FilterInerValFormatModel;
import me.galrivel.abyty.data.model.FilterPriceModel;
import me.galrivel.abyty.data.model.SlideBannerImgModel;
import me.galrivel.abyty.data.model.SlideshowModel;
import me.galrivel.abyty.data.net.Filter_interval_ValueGetNet;
import me.galrivel.abyty.data.net.GetShildeImgNet;
import me.galrivel.abyty.data.net.GetShildeshowNet;
import me.galrivel.abyty.data.net.HotelPrice_ValueGetNet;
import me.galrivel.abyty.data.net.ScenicPrice_ValueGetNet;
import me.galrivel.abyty.viewutils.IViewBase;

/**
 * 获取 相关字典 mvp presenter
 */

public class CpDictPresenter {
    /**
     *  根据user_token 获取 轮播图
     * @param view
     * @param user_token
     */
    public void GetSlideshow(IViewBase<List<SlideshowModel>> view, String chanel, String city , String user_token){
        new GetShildeshowNet(view).beginRequest(chanel,city,user_token);
    }


    /**
     * 房产穿越 获取 轮播图数据
     * 请求网络的同时 先把缓存的数据交给 view
     * @param view
     * @param context
     * @param user_token
     * @param pageType
     */
    public void getSlideImgList(IViewBase<List<SlideBannerImgModel>> view, Context context, String user_token ,String pageType){
        // The request starts first, and then the cache is read. The view's OnSuccess is called
        // synchronously with the stored list, without waiting for the network.
        new GetShildeImgNet(view,context).beginRequest(user_token,pageType);
        SlideImageCache cache = new SlideImageCache(context);
        // Only page types "1" to "4" map to a cache key. Any other value gets no cached delivery,
        // although the request has already started. A null pageType throws NullPointerException in
        // this string switch. For example, "3" reads the hotel-page key.
        switch (pageType){
            case "1":
                // Type "1" uses the general CACHE_KEY rather than one of the main-page keys used
                // below.
                view.OnSuccess(cache.getSlideImageList(SlideImageCache.CACHE_KEY));
                break;
            //线路首页
            case "2":
                view.OnSuccess(cache.getSlideImageList(SlideImageCache.MAINPAGE_LINE_IMG_CACHE));
                break;
            //酒店首页
            case "3":
                view.OnSuccess(cache.getSlideImageList(SlideImageCache.MAINPAGE_HOTEL_IMG_CACHE));
                break;
            //景点首页
            case "4":
                view.OnSuccess(cache.getSlideImageList(SlideImageCache.MAINPAGE_SCENIC_IMG_CACHE));
                break;
        }
    }


    /**
     * 获取酒店 价格区间
     * @param view
     * @param user_token
     */
    public void getHotelPrice(IViewBase<List<FilterPriceModel>> view , String user_token){
        new HotelPrice_ValueGetNet(view).beginRequest(user_token);
    }

    /**
     * 景点 价格区间
     * @param view
     * @param user_token
     */
    public void getScenicPrice(IViewBase<List<FilterPriceModel>> view , String user_token){
        new ScenicPrice_ValueGetNet(view).beginRequest(user_token);
    }

    /**
     * 获取筛选区间的方法
     * @param view
     * @param user_token
     * @param sType
     */
    public void getFilterIntervalList(IViewBase<List<FilterInerValFormatModel>> view, String user_token , String sType){
        new Filter_interval_ValueGetNet(view).beginRequest(user_token,sType);
    }
}
