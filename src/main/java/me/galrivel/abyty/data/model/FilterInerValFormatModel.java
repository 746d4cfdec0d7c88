/*
 * Carries a lower and an upper bound as two strings, with no parsing or ordering check between
 * them.
 */
package me.galrivel.abyty.data.model;

public class FilterInerValFormatModel {

    String lowerValue;
    String highValue;

    public String getLowerValue() {
        return lowerValue;
    }

    public void setLowerValue(String lowerValue) {
        this.lowerValue = lowerValue;
    }

    public String getHighValue() {
        return highValue;
    }

    public void setHighValue(String highValue) {
        this.highValue = highValue;
    }
}
