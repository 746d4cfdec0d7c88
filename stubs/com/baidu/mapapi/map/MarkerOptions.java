/*
 * Stand-in for the Baidu map SDK's MarkerOptions, written for this project.
 * A marker's position and icon, from which BaiduMap.addOverlay makes a Marker.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions() {
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    Marker createMarker() {
        return new Marker(position, icon);
    }
}
