/*
 * Stand-in for the Baidu location SDK's BDLocationListener, written for this project.
 * Receives each location result of a LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
