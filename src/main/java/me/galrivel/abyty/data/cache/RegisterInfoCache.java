/*
 * Keeps one UserModel as JSON under a single key in the preferences store and reads it back, using
 * the preferences and gson fields inherited from BaseCache. getCache turns the stored text back
 * into an object, while setCache and clearCache hand the same key to the base class's save and
 * clear helpers.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

import me.galrivel.abyty.data.model.UserModel;

/**
 * 保存缓存的注册信息
 */
public class RegisterInfoCache extends BaseCache<UserModel>    {

    static final String DATA_KEY = "UserRegisterCache";

    public RegisterInfoCache(Context context) {
        super(context);

    }

    public UserModel getCache() {
        String jsonData = preferences.getString(DATA_KEY, "");
        // Returns null both when nothing is stored and when parsing fails, so callers cannot tell
        // the two apart.
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                Type type = new TypeToken<UserModel>() {
                }.getType();
                return gson.fromJson(jsonData, type);
            } catch (Exception e) {
                return null;
            }
        } else {
            return null;
        }


    }

     public  void setCache(UserModel  regInfo){
          // Overwrites any earlier entry under the same key.
          saveData(DATA_KEY, regInfo);

     }
     public void clearCache(){
        clearCache(DATA_KEY);
    }

}
