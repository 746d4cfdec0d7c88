/*
 * Carries two string values, a city id and cpBtype, each with a getter and setter.
 */
package me.galrivel.abyty.data.model;

public class WhereModel {
    String cpCityId;

    /**
     * The accessors for cityId read and write the field cpCityId.
     */
    public String getCityId() {
        return cpCityId;
    }

    public void setCityId(String cityId) {
        this.cpCityId = cityId;
    }

    String cpBtype;

    public String getCpBtype() {
        return cpBtype;
    }

    public void setCpBtype(String cpBtype) {
        this.cpBtype = cpBtype;
    }
}
