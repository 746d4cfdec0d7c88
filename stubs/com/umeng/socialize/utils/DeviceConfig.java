// Stand-in for Umeng share (com.umeng.socialize.utils), a plain stand-in written for this project:
// the application context Umeng holds, set by ContextUtil.setContext (null before any Umeng call
// that is handed a context).
package com.umeng.socialize.utils;

import android.content.Context;

public class DeviceConfig {
    public static Context context;
}
