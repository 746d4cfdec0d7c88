/*
 * Stand-in for the Baidu map SDK's MapStatus, written for this project.
 * A map state: the point at its centre (null before any is set).
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {
    public final LatLng target;

    MapStatus(LatLng target) {
        this.target = target;
    }
}
