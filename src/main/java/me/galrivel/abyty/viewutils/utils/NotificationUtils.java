package me.galrivel.abyty.viewutils.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * 通知栏主题
 */
public class NotificationUtils {

    /**
     * Whether the system draws notifications on a dark background: true when the system's
     * notification title text colour is a light one, so a custom notification layout should use
     * white text.
     */
    public static boolean isDarkNotificationTheme(Context context) {
        TypedArray a = context.obtainStyledAttributes(android.R.style.TextAppearance_Material_Notification_Title,
                new int[]{android.R.attr.textColor});
        int titleColor = a.getColor(0, Color.BLACK);
        a.recycle();
        return isLightColor(titleColor);
    }

    private static boolean isLightColor(int color) {
        // 亮度 (ITU-R BT.601)
        double luminance = 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color);
        return luminance > 127.5;
    }
}
