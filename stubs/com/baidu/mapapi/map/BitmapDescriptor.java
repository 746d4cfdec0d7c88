/*
 * Stand-in for the Baidu map SDK's BitmapDescriptor, written for this project.
 * An image for the map: a drawable resource id or a view, kept as given (nothing is drawn here).
 */
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    final int resourceId;
    final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }
}
