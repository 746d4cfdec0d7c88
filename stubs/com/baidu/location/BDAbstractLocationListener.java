/*
 * Stand-in for the Baidu location SDK's BDAbstractLocationListener, written for this project.
 * The class form of BDLocationListener: a subclass overrides onReceiveLocation.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener implements BDLocationListener {
    @Override
    public abstract void onReceiveLocation(BDLocation location);
}
