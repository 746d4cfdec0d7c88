/*
 * Describes a city by id and name, together with its country as a CityItem and a list of child
 * CityItem entries. As in CityItem, the name field is reached through getCityname and setCityname.
 */
package me.galrivel.abyty.data.model.hotel;

import java.util.List;

public class HotelCityInfo {
    String cityid;
    CityItem country;
    String name;
    /**
     * The setter stores the caller's list reference, so later changes to that list show up here.
     */
    List<CityItem> children;

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
    }

    public CityItem getCountry() {
        return country;
    }

    public void setCountry(CityItem country) {
        this.country = country;
    }

    public String getCityname() {
        return name;
    }

    public void setCityname(String cityname) {
        this.name = cityname;
    }

    public List<CityItem> getChildren() {
        return children;
    }

    public void setChildren(List<CityItem> children) {
        this.children = children;
    }
}
