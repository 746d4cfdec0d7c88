/*
 * Stand-in for the Baidu map SDK's SDKInitializer, written for this project.
 * The map stand-ins need no setup, so initialize does nothing.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
