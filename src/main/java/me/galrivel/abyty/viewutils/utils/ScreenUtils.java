package me.galrivel.abyty.viewutils.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸. init runs once in AppContext.onCreate and keeps the screen size in pixels; the
 * getInstance() getters read those values, so they must not be used before init.
 */
public class ScreenUtils {
    private static ScreenUtils instance;

    private int screenWidth;
    private int screenHeight;

    private ScreenUtils() {
    }

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        instance = new ScreenUtils();
        instance.screenWidth = dm.widthPixels;
        instance.screenHeight = dm.heightPixels;
    }

    public static ScreenUtils getInstance() {
        return instance;
    }

    /** 屏幕宽度(px) */
    public int getScreenWidth() {
        return screenWidth;
    }

    /** 屏幕高度(px) */
    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * The height that keeps width in the proportion scaleHeight : scaleWidth, e.g. (300, 2, 3)
     * gives 200.
     */
    public int getScaleHeightByWidth(int width, int scaleHeight, int scaleWidth) {
        return width * scaleHeight / scaleWidth;
    }

    /** 16:9 的高度, for the full screen width. */
    public int getScaleWidth16_9() {
        return getScaleWidth16_9(screenWidth);
    }

    /** 16:9 的高度, for the given width. */
    public int getScaleWidth16_9(int width) {
        return width * 9 / 16;
    }

    /** 4:1 的高度, for the full screen width. */
    public int getScaleWidth4_1() {
        return screenWidth / 4;
    }

    /**
     * 状态栏高度(px), read from the system dimension status_bar_height; 0 when the system has
     * none.
     */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return activity.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}
