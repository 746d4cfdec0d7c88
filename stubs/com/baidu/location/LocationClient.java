/*
 * Stand-in for the Baidu location SDK's LocationClient, written for this project.
 * Location comes from Android's LocationManager: the last known fix of the GPS or network
 * provider (as the option allows; the newer one when both have one). Each result is handed to the
 * registered listeners on the main thread as a BDLocation whose getLocType() says GPS fix, network
 * fix, or no fix (TypeCriteriaException, with no coordinates). start() gives one result, then one
 * every scanSpan milliseconds while started if the option's scanSpan is 1000 or more;
 * requestLocation() asks for one more while started; stop() ends it.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started = false;

    private final Runnable locateRunnable = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver(locate());
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(locateRunnable);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locateRunnable);
    }

    /** One more result, while started. */
    public void requestLocation() {
        if (!started) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (started) {
                    deliver(locate());
                }
            }
        });
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    /** The newest last known fix of the providers the option allows, as a BDLocation. */
    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return result;
        }
        boolean useGps = option.locationMode != LocationClientOption.LocationMode.Battery_Saving
                && (option.openGps || option.locationMode == LocationClientOption.LocationMode.Device_Sensors);
        boolean useNetwork = option.locationMode != LocationClientOption.LocationMode.Device_Sensors;
        Location gps = useGps ? lastKnown(manager, LocationManager.GPS_PROVIDER) : null;
        Location network = useNetwork ? lastKnown(manager, LocationManager.NETWORK_PROVIDER) : null;
        Location best;
        int type;
        if (gps != null && (network == null || gps.getTime() >= network.getTime())) {
            best = gps;
            type = BDLocation.TypeGpsLocation;
        } else if (network != null) {
            best = network;
            type = BDLocation.TypeNetWorkLocation;
        } else {
            return result;
        }
        result.setLatitude(best.getLatitude());
        result.setLongitude(best.getLongitude());
        result.setRadius(best.getAccuracy());
        result.setLocType(type);
        return result;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            // Location access not granted, or no such provider: no fix from it.
            return null;
        }
    }
}
