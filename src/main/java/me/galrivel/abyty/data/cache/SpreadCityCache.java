/*
 * Stores one SysCityModel as JSON under a fixed preferences key through BaseCache, with getCache,
 * setCache and clearCache as the read, write and remove steps.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import me.galrivel.abyty.data.model.SysCityModel;

public class SpreadCityCache   extends BaseCache<SysCityModel> {

    public SpreadCityCache(Context context) {
        super(context);
    }

    static final String DATA_KEY="sysCityModel";
    /**
     * Returns null when nothing is stored or the JSON cannot be parsed, so callers must handle a
     * missing city.
     */
    public SysCityModel getCache()
    {
        String jsonCustomModel=preferences.getString(DATA_KEY, "");
        if(!TextUtils.isEmpty(jsonCustomModel))
        {
            try {
                Type type=new TypeToken<SysCityModel>() {}.getType();
                return gson.fromJson(jsonCustomModel, type);
            }catch (Exception e)
            {

            }
        }

        return null;
    }

    public void setCache(SysCityModel model)
    {
        saveData(DATA_KEY, model);
    }

    public void clearCache()
    {
        clearCache(DATA_KEY);
    }

}
