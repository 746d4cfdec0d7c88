/*
 * Keeps chat users' id, nickname and portrait URI in a map keyed by user id. The constructor loads
 * the map once from the "chat_user_list" preference, and each change writes the whole map back.
 * getCharUser turns a stored entry into a UserInfo, while addCharUser goes the other way and skips
 * the write when nothing has changed. Each instance works on its own copy of the map, so changes
 * saved through another instance are seen only by instances created afterwards.
 */
package me.galrivel.abyty.data.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imlib.model.UserInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

import me.galrivel.abyty.data.model.UserModel;

/**
 * 聊天用户的信息Cache
 */
public class ChatUserCache extends BaseCache<HashMap<String, UserModel>> {
    protected Gson gson = new Gson();
    private HashMap<String, UserModel> charUserList = null;
    private static final String CHAT_USER_LIST = "chat_user_list";// 当前的用户信息缓存

    public ChatUserCache(Context context) {
        super(context);
        // getDATA returns null when nothing is stored or parsing fails. The next step replaces
        // that null with an empty map, so later get and put calls need no null checks.
        charUserList = getDATA();
        if (charUserList == null) {
            charUserList = new HashMap<String, UserModel>();
        }
    }

    private HashMap<String, UserModel> getDATA() {
        String jsonData = preferences.getString(CHAT_USER_LIST, "");
        HashMap<String, UserModel> t = null;
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                // Names the map type with an explicit TypeToken instead of going through dataType.
                Type type = new TypeToken<HashMap<String, UserModel>>() {}.getType();
                t = gson.fromJson(jsonData, type);
            } catch (Exception e) {
                e.getMessage();
            }
        }
        return t;
    }

    /**
     * 获取聊天用户的UserInfo
     * @param userId
     * @return
     */
    public UserInfo getCharUser(String userId) {
        UserModel userModel = charUserList.get(userId);
        // An unknown id gives null rather than a placeholder UserInfo.
        return userModel == null ? null : new UserInfo(userModel.getUserId(), userModel.getNickname(),
                Uri.parse(userModel.getGravatar()));
    }
    /**
     * 保存UserProfile
     * @param userInfo
     */
    public void addCharUser(UserInfo userInfo) {
        UserModel userModel = new UserModel();
        userModel.setUserId(userInfo.getUserId());
        userModel.setNickname(userInfo.getName());
        userModel.setGravatar(userInfo.getPortraitUri().toString());
        
        // Example: the stored entry for id "7" has nickname "A" and some portrait. Calling again
        // with "A" and that same portrait writes nothing. Changing either value replaces the entry
        // and rewrites the whole map.
        UserModel oldUserInfo = charUserList.get(userInfo.getUserId());
        if (oldUserInfo == null
                || !userInfo.getName().equals(oldUserInfo.getNickname())
                || !userModel.getGravatar().equals(oldUserInfo.getGravatar())) {
            charUserList.put(userInfo.getUserId(), userModel);
            saveData(CHAT_USER_LIST, charUserList);
        }
    }

    public void clearCache() {
        // Blanks the stored map and the entries already in charUserList.
        charUserList.clear();
        clearCache(CHAT_USER_LIST);
    }
}
