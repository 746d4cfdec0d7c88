/*
 * Stores a LocationInfo per key through BaseCache, under the two keys declared here. Reads use an
 * explicit TypeToken and return null when nothing usable is stored.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import me.galrivel.abyty.data.model.LocationInfo;

public class LocationCache extends BaseCache<LocationInfo> {
    public static final String SCENIC_LOCATION_KEY="scenicLocationCity";
    public static final String LINE_LOCATION_KEY="lineLocationCity";
    Context context;
    public LocationCache(Context context) {
        super(context);
    }
    public void saveLocationInfo(String key,LocationInfo date){
        this.saveData(key,date);
    }
    @Override
    public LocationInfo getData(String key) {
        // Logs the raw JSON under "TipsModel". A parse exception is logged too and also leads to a
        // null return.
        String jsonData = preferences.getString(key, "");
        Log.d("TipsModel","jsonData="+jsonData);
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Type type = new TypeToken<LocationInfo>() {
                }.getType();
                return gson.fromJson(jsonData, type);
            } catch (Exception e) {
                Log.d("TipsModel", "Exception=" + e.getMessage());
            }
        }
        return null;
    }
    public void clear(String date){
        // Blanks the value stored under the given key, after which getData returns null for it.
        this.clearCache(date);
    }
}
