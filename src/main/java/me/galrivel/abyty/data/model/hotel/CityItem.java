/*
 * Holds a city's name and id as strings; the name field is read and written through getCityname
 * and setCityname.
 */
package me.galrivel.abyty.data.model.hotel;

public class CityItem {
    String name;
    String cityid;

    public String getCityname() {
        return name;
    }

    public void setCityname(String cityname) {
        this.name = cityname;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }
}
