/*
 * Holds a located city name, a current city name and an isSwitch flag as a plain mutable bean with
 * no logic of its own.
 */
package me.galrivel.abyty.data.model;

public class LocationInfo {
    String locationCityName;
    String cityName;
    /**
     * Defaults to false until setSwitch is called.
     */
    boolean isSwitch;

    public String getLocationCityName() {
        return locationCityName;
    }

    public void setLocationCityName(String locationCityName) {
        this.locationCityName = locationCityName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isSwitch() {
        return isSwitch;
    }

    public void setSwitch(boolean aSwitch) {
        isSwitch = aSwitch;
    }
}
