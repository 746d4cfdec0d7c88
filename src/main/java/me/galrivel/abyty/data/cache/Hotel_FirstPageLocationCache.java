/*
 * Stores a CityInfo per key through BaseCache, under the two keys declared here. Reads use an
 * explicit TypeToken and return null when nothing usable is stored.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import me.galrivel.abyty.data.model.hotel.CityInfo;

public class Hotel_FirstPageLocationCache extends BaseCache<CityInfo> {
    public static final String CHINA_HOTEL_LOCATION_KEY = "hotelLocationCity";
    public static final String ABROAD_HOTEL_LOCATION_KEY = "abroadLocationCity";
    Context context;

    public Hotel_FirstPageLocationCache(Context context) {
        super(context);
    }

    public void saveLocationInfo(String key, CityInfo date) {
        this.saveData(key, date);
    }

    @Override
    public CityInfo getData(String key) {
        // Overrides BaseCache.getData with a fixed CityInfo type and logs the raw JSON under
        // "TipsModel". A blank key or a parse exception gives null.
        String jsonData = preferences.getString(key, "");
        Log.d("TipsModel", "jsonData=" + jsonData);
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Type type = new TypeToken<CityInfo>() {
                }.getType();
                return gson.fromJson(jsonData, type);
            } catch (Exception e) {
                Log.d("TipsModel", "Exception=" + e.getMessage());
            }
        }
        return null;
    }

    public void clear(String date) {
        // Takes the same preference key that saveLocationInfo was given and blanks its stored
        // value.
        clearCache(date);
    }
}
