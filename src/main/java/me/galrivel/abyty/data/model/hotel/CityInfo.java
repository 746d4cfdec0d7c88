/*
 * Pairs a hotel city's id with its name; both are Strings with a getter and a setter.
 */
package me.galrivel.abyty.data.model.hotel;

/**
 * 酒店城市
 */
public class CityInfo {
    String cityid;
    String cityname;

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
