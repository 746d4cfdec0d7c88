/*
 * Stand-in for the Baidu map SDK's MapView, written for this project.
 * A plain view (no map is drawn here) that owns one BaiduMap and is told the activity's
 * resume, pause and destroy.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** After this the map takes no more status changes and its overlays are gone. */
    public void onDestroy() {
        map.destroy();
    }
}
