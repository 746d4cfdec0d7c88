/*
 * Stores one value per key as JSON text in the "ABY" preference file, and Gson converts between
 * that JSON and the type argument T that a subclass fixes. saveData and getData work as a pair.
 * getData finds the target type through dataType, which reads the subclass's declared type
 * argument. It returns null when the key is blank or parsing throws. clearCache writes an empty
 * string rather than removing the key, and getData then reads that key as absent.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * @classname BaseCache
 * @Description 本地缓存数据操作基类（使用json）；支持直接存list或字符串等
 */
public class BaseCache<T> {
    protected static final String SHAREDPREFERENCES_NAME = "ABY";
    /**
     * Static, so every constructor call from any subclass reassigns this one shared handle.
     */
    protected static SharedPreferences preferences = null;
    protected Gson gson = new Gson();
    Context context;

    public BaseCache(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences(SHAREDPREFERENCES_NAME, Context.MODE_MULTI_PROCESS);
    }

    protected void saveData(String KEY, T data) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY, gson.toJson(data));
        // commit writes synchronously, so the value is on disk when saveData returns.
        editor.commit();
    }

    protected T getData(String KEY) {
        String jsonData = preferences.getString(KEY, "");
        T t = null;
        // A missing key and a key blanked by clearCache both read as "" here, so either case
        // returns null.
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Type type = dataType();
                t = gson.fromJson(jsonData, type);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return t;
    }

    private Type dataType() {
        // Walks up from the runtime class to the class whose direct superclass is BaseCache. For
        // FirstPageFindNumCache that is the class itself, and its generic superclass
        // BaseCache<FirstPageFindNumModel> yields FirstPageFindNumModel.
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            if (c.getSuperclass() == BaseCache.class) {
                Type superType = c.getGenericSuperclass();
                if (superType instanceof ParameterizedType) {
                    return ((ParameterizedType) superType).getActualTypeArguments()[0];
                }
                // A subclass that extends BaseCache without a type argument stops here and falls
                // through to Object.class.
                break;
            }
        }
        return Object.class;
    }

    protected String getStringData(String KEY) {
        return preferences.getString(KEY, "");
    }


    protected void clearCache(String KEY) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(KEY, "");
        editor.commit();
    }
}
