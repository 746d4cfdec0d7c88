/*
 * Keeps one search-history list of NcHotelResultModel under a single preference key. getCacheDate
 * fills an in-memory list from the stored JSON when it is first needed. saveDate appends an entry
 * only when no existing entry has the same item name, then rewrites the whole list. clearCache
 * blanks the stored value and empties the in-memory list.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.data.model.hotel.NcHotelResultModel;

/**
 * 门巴搜索历史 缓存类
 *
 *
 */
public class NcHotel_SearchHistoryCache extends BaseCache<List<NcHotelResultModel>> {

    protected static final String SERCHHISTORY = "nchotelsearchHistory";//历史
    List<NcHotelResultModel> historyList = new ArrayList<>();

    public NcHotel_SearchHistoryCache(Context context) {
        super(context);
    }

    public List<NcHotelResultModel> getCacheDate() {

        // A non-empty in-memory list is returned without rereading preferences.
        if (historyList.size() > 0) {
            return historyList;
        } else {
            String jsonDate = preferences.getString(SERCHHISTORY, "");
            if (!TextUtils.isEmpty(jsonDate)) {
                try {
                    Type type = new TypeToken<List<NcHotelResultModel>>() {
                    }.getType();
                    historyList = gson.fromJson(jsonDate, type);
                    return historyList;
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
        return historyList;
    }

    public void saveDate(NcHotelResultModel date) {
        // history is the cached list itself, so adding to it changes historyList directly.
        List<NcHotelResultModel> history = getCacheDate();
        //判断是不是已经存储
        for (NcHotelResultModel model : history) {
            // Example: with entries named "A" and "B" present, saving another "A" returns here and
            // writes nothing. Saving "C" appends it and stores three entries.
            if (model.getItem().getName().equals(date.getItem().getName())) {
                return;
            }
        }
        //没有的时候存储
        history.add(date);
        saveData(SERCHHISTORY, history);
    }

    public void clearCache() {
        clearCache(SERCHHISTORY);
        // Runs after the stored value is blanked. Callers that hold this same list object see it
        // become empty too.
        historyList.clear();
    }
}
