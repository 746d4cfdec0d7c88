/*
 * Chat image plugin that keeps ImagePlugin's picking behaviour and replaces only its panel icon
 * and title.
 */
package me.galrivel.abyty.rong.plugin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import io.rong.imkit.plugin.ImagePlugin;

import me.galrivel.abyty.R;

/**
 * 融云自定义扩展功能
 */
public class MyImagePlugin extends ImagePlugin {
    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.rc_plugin_image_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        // The title is a fixed literal rather than a string resource, so it does not change with
        // the device locale.
        return "照片";
    }
}
