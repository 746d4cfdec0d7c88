/*
 * Keeps one process-wide runtime object holding the application context, a chat-user cache, a
 * string key/value cache and the last set location. init must run before getInstance, which
 * returns null until then; later init calls are ignored, so the first context passed wins.
 */
package me.galrivel.abyty;

import android.content.Context;

import com.baidu.location.BDLocation;

import me.galrivel.abyty.data.cache.ChatUserCache;

public class AbyRuntime {
    private static AbyRuntime mInstance = null;
    Context context;
    private BDLocation location = null;
    private ChatUserCache chatUserCache;
    private BaseCache<String> baseCache;

    private AbyRuntime(Context context) {
        // Storing the application context rather than the caller's context keeps the singleton
        // from holding on to a short-lived component.
        this.context = context.getApplicationContext();
        chatUserCache = new ChatUserCache(context);
        baseCache = new BaseCache<>(context);
    }
    public void putCacheData(String key,String data){
        baseCache.saveData(key,data);
    }
    public String getCacheData(String key){
        return baseCache.getData(key);
    }

    public static void init(Context context) {
        if (mInstance == null) {
            mInstance = new AbyRuntime(context);
        }
    }

    public static AbyRuntime getInstance() {
        return mInstance;
    }

    /**
     * Returns null until setLocation has been called.
     */
    public BDLocation getLocation() {
        return location;
    }

    public void setLocation(BDLocation location) {
        this.location = location;
    }

    public ChatUserCache getChatUserCache() {
        // The cache is normally built in the constructor; this rebuilds it from the stored
        // application context only if it is null.
        if (chatUserCache == null) {
            chatUserCache = new ChatUserCache(context);
        }
        return chatUserCache;
    }


}
