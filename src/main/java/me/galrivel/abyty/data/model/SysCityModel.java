/*
 * Mutable city entry that pairs an id with a display name. Both are plain strings with no checks.
 */
package me.galrivel.abyty.data.model;

/**
 * 系统城市
 */
public class SysCityModel {
    String cityId;
    String cityName;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
