/*
 * Stand-in for the Baidu location SDK's LocationClientOption, written for this project.
 * What LocationClient reads: which Android providers it may ask (mode and GPS switch) and how
 * often it repeats while started. The coordinate type is kept as given (fixes are not converted)
 * and an address is never added, as there is no geocoding service here.
 */
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        /** GPS and network provider, whichever fix is newer. */
        Hight_Accuracy,
        /** Network provider only. */
        Battery_Saving,
        /** GPS provider only. */
        Device_Sensors
    }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    boolean openGps = false;
    int scanSpan = 0;
    String coorType = "gcj02";
    boolean isNeedAddress = false;

    public LocationClientOption() {
    }

    public void setLocationMode(LocationMode mode) {
        this.locationMode = mode;
    }

    /** Whether the GPS provider may be asked. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Milliseconds between results while started; below 1000 means one result per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }
}
