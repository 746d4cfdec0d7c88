// Stand-in for Umeng share (com.umeng.socialize), a plain stand-in written for this project: keeps
// the app keys the app gives for each share platform (QQ and Qzone share the QQ keys, WeChat and
// its Moments the WeChat keys).
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumMap;
import java.util.Map;

public class PlatformConfig {
    private static final Map<SHARE_MEDIA, String[]> appKeys = new EnumMap<>(SHARE_MEDIA.class);

    public static void setWeixin(String appId, String appSecret) {
        appKeys.put(SHARE_MEDIA.WEIXIN, new String[]{appId, appSecret});
        appKeys.put(SHARE_MEDIA.WEIXIN_CIRCLE, new String[]{appId, appSecret});
    }

    public static void setQQZone(String appId, String appKey) {
        appKeys.put(SHARE_MEDIA.QQ, new String[]{appId, appKey});
        appKeys.put(SHARE_MEDIA.QZONE, new String[]{appId, appKey});
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
        appKeys.put(SHARE_MEDIA.SINA, new String[]{appKey, appSecret});
    }
}
