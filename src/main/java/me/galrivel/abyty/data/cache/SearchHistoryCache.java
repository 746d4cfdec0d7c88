/*
 * Holds a list of search strings in the historyList field and persists it as JSON under the key
 * "searchHistory". getCacheDate serves the in-memory list when it has entries and otherwise loads
 * it from storage. saveDate and clearCache change the field and the stored copy together, so the
 * two stay in step.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SearchHistoryCache extends BaseCache<List<String>> {
    protected static final String SERCHHISTORY="searchHistory";
    public SearchHistoryCache(Context context) {
        super(context);
    }
    List<String> historyList=new ArrayList<>();

    /**
     * 获取缓存的数据
     */
    public List<String> getCacheDate() {
        // An empty list counts as not loaded, so a history with no entries is read again from
        // storage on every call.
        if (historyList
                .size()>0){

            return   historyList;
        }else {
            String jsonDate = preferences.getString(SERCHHISTORY, "");

            if (!TextUtils.isEmpty(jsonDate)){
                {
                    try {
                        Type type= new TypeToken<List<String>>() {
                        }.getType();
                        historyList=gson.fromJson(jsonDate, type);
                        return   historyList;
                    }  catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // Returns the field itself, so a caller that edits the list changes the cached history
        // until the next save.
        return historyList;
    }

    public void saveDate (List<String> date){
        // Keeps the caller's list reference instead of copying it.
        this.historyList=date;
        saveData(SERCHHISTORY, date);
    }
    public void clearCache(){
        historyList=new ArrayList<>();
        clearCache(SERCHHISTORY);
    }
}
