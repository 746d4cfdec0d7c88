/*
 * Dims an activity's window while something is shown over it and restores it afterwards;
 * showShadow and cancleShadow are meant to be called as a pair.
 */
package me.galrivel.abyty.viewutils.utils;

import android.app.Activity;
import android.view.WindowManager;

public class ShaDowWindowUtils {
    /* 设置窗口透明度显示阴影 */
    public static void showShadow(Activity context) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // Alpha 0.7 makes this window partly transparent; setAttributes below is what applies the
        // change.
        lp.alpha = 0.7f;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * 取消背景暗处理
     */
    public static void cancleShadow(Activity context) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = 1.0f;
        context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }
}
