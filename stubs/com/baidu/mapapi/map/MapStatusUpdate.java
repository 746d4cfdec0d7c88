/*
 * Stand-in for the Baidu map SDK's MapStatusUpdate, written for this project.
 * A change of map state: a new centre.
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdate {
    private final LatLng target;

    MapStatusUpdate(LatLng target) {
        this.target = target;
    }

    MapStatus toStatus() {
        return new MapStatus(target);
    }
}
