// Stand-in for Umeng analytics (com.umeng.analytics), a plain stand-in written for this project:
// the statistics cloud can't be had, so page, session and event calls keep nothing; they are
// logged (tag "MobclickAgent") while debug mode is on. A call handed a context gives it to
// ContextUtil.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.utils.ContextUtil;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void openActivityDurationTrack(boolean track) {
        log("activity duration track " + track);
    }

    public static void updateOnlineConfig(Context context) {
        ContextUtil.setContext(context);
        log("update online config");
    }

    public static void onResume(Context context) {
        ContextUtil.setContext(context);
        log("resume " + context.getClass().getName());
    }

    public static void onPause(Context context) {
        log("pause " + context.getClass().getName());
    }

    public static void onPageStart(String pageName) {
        log("page start " + pageName);
    }

    public static void onPageEnd(String pageName) {
        log("page end " + pageName);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        ContextUtil.setContext(context);
        log("event " + eventId + " " + map);
    }

    private static void log(String msg) {
        if (debugMode) {
            Log.d(TAG, msg);
        }
    }
}
