/*
 * Stand-in for the Baidu location SDK's BDLocation, written for this project.
 * One location fix as LocationClient hands it to its listeners: latitude, longitude and accuracy
 * from Android's LocationManager, and a type code telling success from failure. There is no
 * geocoding service here, so the address fields stay null.
 */
package com.baidu.location;

public class BDLocation {
    /** A fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** No fix: no provider has a last known location, or location access is not granted. */
    public static final int TypeCriteriaException = 62;
    /** A fix from the network provider. */
    public static final int TypeNetWorkLocation = 161;

    private int locType = TypeCriteriaException;
    private double latitude;
    private double longitude;
    private float radius;
    private String city;
    private String addrStr;

    public int getLocType() {
        return locType;
    }

    void setLocType(int locType) {
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Accuracy of the fix in metres. */
    public float getRadius() {
        return radius;
    }

    void setRadius(float radius) {
        this.radius = radius;
    }

    /** The city, or null: there is no geocoding service here. */
    public String getCity() {
        return city;
    }

    /** The full address, or null: there is no geocoding service here. */
    public String getAddrStr() {
        return addrStr;
    }
}
