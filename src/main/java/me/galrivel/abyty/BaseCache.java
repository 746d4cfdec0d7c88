/*
 * Generic JSON cache over the "ABY" preferences file: subclasses store values of their type
 * argument under string keys with saveData and read them back with getData. getData finds the
 * element type from the generic superclass of the class that directly extends BaseCache. The
 * preferences handle is static and set again by every constructor, so all caches share it, and
 * AppContext.clearCache wipes these entries too.
 */
package me.galrivel.abyty;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseCache<T> {
    protected static final String SHAREDPREFERENCES_NAME = "ABY";
    /**
     * Static and reassigned by every constructor; all instances use the latest handle, which
     * points to the same file.
     */
    protected static SharedPreferences preferences = null;

    protected Gson gson = new Gson();

    Context context;
    public BaseCache(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    protected void saveData(String key, T data) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, gson.toJson(data));
        editor.commit();
    }

    /**
     * Returns null for a missing or empty key, or when parsing fails, because the exception is
     * swallowed.
     */
    protected T getData(String key) {
        String jsonData = preferences.getString(key, "");
        T t = null;
        if(!TextUtils.isEmpty(jsonData)) {
            try{
                Type type = dataType();
                t = gson.fromJson(jsonData, type);
            } catch (Exception e) {
                e.getMessage();
            }
        }

        return  t;
    }

    private Type dataType() {
        Class<?> c = getClass();
        // Climbs to the class whose superclass is BaseCache; for A extends UserCache extends
        // BaseCache<User> the loop stops at UserCache and yields User.
        while (c.getSuperclass() != null && c.getSuperclass() != BaseCache.class) {
            c = c.getSuperclass();
        }
        Type s = c.getGenericSuperclass();
        if (s instanceof ParameterizedType) {
            return ((ParameterizedType) s).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    protected String getStringData(String key){
        return preferences.getString(key, "");
    }

    protected void clearCache(String key) {
        SharedPreferences.Editor editor = preferences.edit();
        // Clears by writing "", which getData then reads back as null.
        editor.putString(key, "");
        editor.commit();
    }
}
