// Stand-in for Umeng share (com.umeng.socialize.utils), a plain stand-in written for this project:
// keeps the application context of the first Umeng call handed a context (analytics, push or
// share; DeviceConfig.context is set with it) and gives its package name.
package com.umeng.socialize.utils;

import android.content.Context;

public class ContextUtil {
    private static Context context;

    public static void setContext(Context c) {
        if (context == null && c != null) {
            context = c.getApplicationContext();
            DeviceConfig.context = context;
        }
    }

    public static String getPackageName() {
        return context.getPackageName();
    }
}
