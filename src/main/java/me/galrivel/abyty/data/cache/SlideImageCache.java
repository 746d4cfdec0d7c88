/*
 * Caches banner image lists as JSON in preferences, one list per key such as the main-page line,
 * hotel and scenic keys, and keeps the last loaded list in memory. getSlideImageList is the read
 * path. It reuses the in-memory list while that list is non-empty and was loaded for the same key,
 * and otherwise reloads from preferences.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.data.model.SlideBannerImgModel;

public class SlideImageCache extends BaseCache<List<SlideBannerImgModel>> {

    public SlideImageCache(Context context) {
        super(context);
    }
    private List<SlideBannerImgModel> slideImageList=new ArrayList<SlideBannerImgModel>();
    private String slideImageKey;
    public static final String CACHE_KEY = "SlideImageCache";
    public static final String MAINPAGE_LINE_IMG_CACHE = "mainPageLine";
    public static final String MAINPAGE_HOTEL_IMG_CACHE = "mainPageHotel";
    public static final String MAINPAGE_SCENIC_IMG_CACHE = "mainPageScenic";

    /**
     * Writes the parsed list into the shared field and returns that field, so when nothing is
     * stored or parsing fails it returns whatever the field held before the call.
     */
    @Override
    protected List<SlideBannerImgModel> getData(String dataKey)
    {
        String jsonData = preferences.getString(dataKey, "");
        if(!TextUtils.isEmpty(jsonData))
        {
            try {
                Type type=new TypeToken<List<SlideBannerImgModel>>() {}.getType();
                slideImageList=gson.fromJson(jsonData,type);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return slideImageList;
    }

    public void saveCache(String dataKey,List<SlideBannerImgModel> slideImageList)
    {
        saveData(dataKey,slideImageList);
    }

    public List<SlideBannerImgModel> getSlideImageList(String dataKey)
    {
        if (slideImageList.size()==0 || !TextUtils.equals(dataKey, slideImageKey)) {
            // Resetting first makes a missed read return an empty list instead of the previous
            // key's images.
            slideImageList = new ArrayList<SlideBannerImgModel>();
            slideImageList = getData(dataKey);
            slideImageKey = dataKey;
        }
        return slideImageList;
    }

    public void setSlideImageList(List<SlideBannerImgModel> slideImageList) {
        this.slideImageList = slideImageList;
    }


}
