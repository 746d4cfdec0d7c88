/*
 * Keeps search-history strings, one list per key, in BaseCache's preference file. It also holds an
 * in-memory copy of the list for the most recently used key. getCacheDate serves that copy when it
 * is non-empty; otherwise it reads and parses the stored JSON. saveDate writes through and makes
 * the given list the copy. clearCache empties both the copy and the stored value.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史 缓存类
 *
 *
 */
public class LocalSearchHistoryCache extends BaseCache<List<String>> {

    public static final String SERCHHISTORY = "localsearchHistory";//历史
    public static final String TICKET_SEARCH_HISTORY = "ticketSearchHistory";
    public static final String HOTEL_ORDER_SEARCH_HISTORY = "hotelOderSearchHistory";
    public static final String SUPPLIER_SEARCH_HISTORY = "supplierSearchHistory";
    List<String> historyList = new ArrayList<>();
    private String historyKey;

    public LocalSearchHistoryCache(Context context) {
        super(context);
    }

    public List<String> getCacheDate(String KEY) {

        // Once non-empty, this list is returned for the same KEY without reading
        // preferences.
        if (!TextUtils.equals(KEY, historyKey)) {
            // Switching keys drops the previous key's copy, so only one key's list is held at a
            // time.
            historyKey = KEY;
            historyList = new ArrayList<>();
        }
        if (historyList.size() > 0) {
            return historyList;
        } else {
            String jsonDate = preferences.getString(KEY, "");
            if (!TextUtils.isEmpty(jsonDate)) {
                try {
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    // Only JsonSyntaxException is caught. If it is thrown, historyList keeps its
                    // earlier value, which is the empty list.
                    historyList = gson.fromJson(jsonDate, type);
                    return historyList;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return historyList;
    }

    public void saveDate(String KEY, List<String> date) {

        saveData(KEY, date);
        // The caller's list object itself becomes the copy. Later changes the caller makes to it
        // show up in getCacheDate, but they are not persisted until saved again.
        historyList = date;
        historyKey = KEY;
    }

    @Override
    public void clearCache(String KEY) {
        // Blanks the stored value and the in-memory copy.
        historyList = new ArrayList<>();
        // historyKey is left unchanged, so the next getCacheDate call for that key rereads
        // preferences and finds the blanked value.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY, "");
        editor.commit();
    }
}
