/*
 * Stores lists and single objects as JSON strings in the "ABY" preference file, one key per
 * constant declared here. T only types the values given to saveData and savaModelData. Each getter
 * names its own element type through a TypeToken, so a key must be read with the getter that
 * matches what was saved under it. Most getters return null when the key is blank or the JSON
 * cannot be parsed; getSearchHistoryList returns an empty list instead. The file name matches
 * BaseCache's, so these keys share one preference file with BaseCache subclasses.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.data.model.AdvertisementModel;
import me.galrivel.abyty.data.model.HotThemeModel;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.KeyWordModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.data.model.SysCityModel;
import me.galrivel.abyty.data.model.UserRegisterModel;

public class FirstPage_GroupListDataCache<T>{
    /**
     * These strings are the stored preference keys. Changing one leaves data saved under the old
     * string unread.
     */
    public static final String RECOMMEND_SCENIC_LIST = "recommmendScenic";//推荐景点
    public static final String SPECIAL_SCENIC_LIST = "sepcialScenic";//当季景点
    public static final String INTERERT_SCENIC_LIST = "interertScenic";//感兴趣景点
    public static final String ARROUND_SCENIC_LIST = "arroundScenic";//周边景点

    public static final String RECOMMEND_LINE_LIST = "recommendLine";//推荐线路
    public static final String SPECIAL_LINE_LIST = "sepcialLine";//当季线路
    public static final String INTERERT_LINE_LIST = "interertLine";//感兴趣线路
    public static final String ARROUND_LINE_LIST = "arroundLine";//周边线路

    public static final String RECOMMEND_HOTEL_LIST= "recommendHotel";//推荐酒店
    public static final String SPECIAL_HOTEl_LIST = "sepcialHotel";//当季酒店
    public static final String INTERERT_HOTEl_LIST= "interertHotel";//感兴趣酒店
    public static final String ARROUND_HOTEl_LIST = "arroundHotel";//周边酒店

    /**
     * Fixed key read by getRecommendLocalList.
     */
    public static final String RCOMMEND_LOCAL_LIST = "recommendLocal";//搜人页面的推荐当季感兴趣

    public static final String MAINPAGE_SCENIC_SEARCH_HISTORY = "mainpageScenicHistory";//历史
    public static final String MAINPAGE_LINE_SEARCH_HISTORY = "mainpageLINEHistory";//历史
    public static final String MAINPAGE_HOTEL_SEARCH_HISTORY = "mainpageHotelHistory";//历史
    public static final String LONTENG_HOTEL_SEARCH_HISTORY = "longtengHotelHistory";//龙腾历史
    public static final String LOCALSTORE_LINE_SEARCH_HISTORY = "localStoreLineHistory";//本地标准产品列表门巴历史

    public static final String MAINPAGE_SCENIC_AD = "mainPageScenicAd";//广告
    public static final String MAINPAGE_LINE_AD = "mainpageLineAd";//广告
    public static final String MAINPAGE_HOTEL_AD = "mainPageHotelAd";//广告

    public static final String MAINPAGE_LINE_TOPIC = "mainpageLineTopic";//专题
    public static final String MAINPGE_SCENIC_TOPIC = "mainpageScenicTopic";//专题
    public static final String MAINPGE_HOTEL_TOPIC = "mainpageHotelTopic";//专题

    public static final String FIRSTPAGE_AD = "firstpageAd";//广告
    public static final String FIRSTPAGE_SEACH_HISTORY = "firstpageHistory";//历史

    /**
     * Fixed key read by getLineDestinationList.
     */
    public static final String MAINPAGE_LINE_DESTINATION = "mainpageLineDestination";//产品定制国内目的地

    protected static final String SHAREDPREFERENCES_NAME = "ABY";
    /**
     * Static and reassigned by each constructor. It is a separate field from BaseCache's, though
     * both open the same file name.
     */
    protected static SharedPreferences preferences = null;
    protected Gson gson = new Gson();

    public FirstPage_GroupListDataCache(Context context) {
        // Opens "ABY" with MODE_PRIVATE, while BaseCache opens the same name with
        // MODE_MULTI_PROCESS.
        preferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * The key chooses which stored entry is parsed as a list of ProductModel. Any exception from
     * Gson is swallowed, and the method then returns null.
     */
    public List<ProductModel> getRecommendLineList(String resuest_key) {
        String jsonData = preferences.getString(resuest_key, "");
        List<ProductModel> t = null;
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Type type = new TypeToken<List<ProductModel>>() {
                }.getType();
                t = gson.fromJson(jsonData, type);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return t;
    }

    /**
     * Reads only RCOMMEND_LOCAL_LIST and returns null when nothing is stored or parsing throws.
     */
    public List<UserRegisterModel> getRecommendLocalList() {
        String jsonData = preferences.getString(RCOMMEND_LOCAL_LIST, "");

        List<UserRegisterModel> t = null;
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Type type = new TypeToken<List<UserRegisterModel>>() {
                }.getType();
                t = gson.fromJson(jsonData, type);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return t;
    }

    /**
     * Same pattern as getRecommendLineList, with HotelModel as the element type.
     */
    public List<HotelModel> getRecommendHotelList(String resuest_key) {
        String jsonData = preferences.getString(resuest_key, "");

        List<HotelModel> t = null;
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Type type = new TypeToken<List<HotelModel>>() {
                }.getType();
                t = gson.fromJson(jsonData, type);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return t;
    }

    /**
     * Same pattern as getRecommendLineList, with ScenicModel as the element type.
     */
    public List<ScenicModel> getRecommendScenicList(String resuest_key) {
        String jsonData = preferences.getString(resuest_key, "");
        List<ScenicModel> t = null;
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Type type = new TypeToken<List<ScenicModel>>() {
                }.getType();
                t = gson.fromJson(jsonData, type);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return t;
    }

    public List<KeyWordModel> getSearchHistoryList(String resuest_key) {
        String jsonData = preferences.getString(resuest_key, "");

        // Starts from an empty list, so a blank key or a parse exception returns an empty list
        // rather than null.
        List<KeyWordModel> t = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Type type = new TypeToken<List<KeyWordModel>>() {
                }.getType();
                t = gson.fromJson(jsonData, type);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return t;
    }

    /**
     * Parses a single object, not a list; it pairs with savaModelData.
     */
    public AdvertisementModel getAdModel(String resuest_key) {
        String jsonData = preferences.getString(resuest_key, "");
        AdvertisementModel t = null;
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                t = gson.fromJson(jsonData, AdvertisementModel.class);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return t;
    }

    /**
     * Same pattern as the other list getters, with HotThemeModel as the element type.
     */
    public List<HotThemeModel> getHotTopicList(String resuest_key) {
        String jsonData = preferences.getString(resuest_key, "");
        List<HotThemeModel> t = null;
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Type type = new TypeToken<List<HotThemeModel>>() {
                }.getType();
                t = gson.fromJson(jsonData, type);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return t;
    }

    /**
     * Reads only MAINPAGE_LINE_DESTINATION and returns null when nothing is stored or parsing
     * throws.
     */
    public List<SysCityModel> getLineDestinationList() {
        String jsonData = preferences.getString(MAINPAGE_LINE_DESTINATION, "");
        List<SysCityModel> t = null;
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Type type = new TypeToken<List<SysCityModel>>() {
                }.getType();
                t = gson.fromJson(jsonData, type);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return t;
    }

    public void saveData(String KEY, List<T> list) {
        // A null list is ignored and leaves the stored value untouched. An empty list is written
        // as "[]", which the getters parse to an empty list rather than null.
        if (list != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY, gson.toJson(list));
            editor.commit();
        }
    }

    /**
     * Writes single objects, such as an AdvertisementModel read back by getAdModel. As in
     * saveData, null is ignored.
     */
    public void savaModelData(String KEY, T date) {
        if (date != null) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(KEY, gson.toJson(date));
            editor.commit();
        }
    }

    public void clearCache(String KEY) {
        SharedPreferences.Editor editor = preferences.edit();
        // Writes "" rather than removing the key, and the getters treat that the same as a missing
        // key.
        editor.putString(KEY, "");
        editor.commit();
    }
}
