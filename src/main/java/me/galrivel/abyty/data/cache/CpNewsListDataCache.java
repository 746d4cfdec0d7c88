/*
 * Caches the site-message list in its own "newsModelList" preference file, wrapped in a CacheData
 * record that carries the save time and a one-day lifetime. saveData stamps the current time on
 * each write. getDataFromCache compares that stamp with the clock and returns an empty list
 * whenever the data is missing, unreadable or older than the lifetime.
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

import me.galrivel.abyty.data.model.CpNewsModel;

/**
 * 站内信列表缓存（一天后过期）
 *
 */
public class CpNewsListDataCache {
    protected static final String SHAREDPREFERENCES_NAME = "newsModelList";
    protected static SharedPreferences preferences = null;
    protected Gson gson = new Gson();
    static final String DATA_KEY = "newsList";

    public CpNewsListDataCache(Context context) {

        preferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public List<CpNewsModel> getDataFromCache() {
        String jsonData = preferences.getString(DATA_KEY, "");
        CacheData<List<CpNewsModel>> t = null;
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Type type = new TypeToken<CacheData<List<CpNewsModel>>>() {
                }.getType();
                t = gson.fromJson(jsonData, type);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        if (t == null
                || (System.currentTimeMillis() - t.timestamp) > t.expiredTime) {
            return new ArrayList<CpNewsModel>();
        }
        return t.obj;
    }

    public void saveData(List<CpNewsModel> newsList) {
        if (newsList != null) {
            SharedPreferences.Editor editor = preferences.edit();
            // The key is blanked and committed first; the new value is then written and committed
            // again through the same editor.
            editor.putString(DATA_KEY, "");
            editor.commit();
            CacheData<List<CpNewsModel>> cacheData = new CacheData<List<CpNewsModel>>();
            cacheData.obj = newsList;
            cacheData.timestamp = System.currentTimeMillis();
            editor.putString(DATA_KEY, gson.toJson(cacheData));
            editor.commit();
        }
    }

    private static class CacheData<T> {
        T obj;
        long timestamp;
        /**
         * 1000 × 60 × 60 × 24 = 86,400,000 ms; Gson serializes it with each record.
         */
        int expiredTime = 1000 * 60 * 60 * 24;
    }
}
