/*
 * Stand-in for the marsor common library's AndroidUtils, written for this project.
 * Toast shows a short toast. Its callers hand it no Context, so it uses the app's Application
 * (AppContext, set once the app has started).
 */
package com.marsor.common.utils;

import android.widget.Toast;

import me.galrivel.abyty.AppContext;

public class AndroidUtils {
    private AndroidUtils() {
    }

    public static void Toast(String text) {
        Toast.makeText(AppContext.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
