package me.galrivel.abyty.viewutils.utils;

import android.content.Context;

/**
 * dp 与 px 的换算
 */
public class DensityUtils {

    /**
     * 将dp值转换为px值, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
