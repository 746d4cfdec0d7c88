/*
 * Carries a lower and an upper price as strings; nothing checks that the lower value is below the
 * higher one.
 */
package me.galrivel.abyty.data.model;

public class FilterPriceModel {

    String lowerPrice;
    String highPrice;

    public String getLowerPrice() {
        return lowerPrice;
    }

    public void setLowerPrice(String lowerPrice) {
        this.lowerPrice = lowerPrice;
    }

    public String getHighPrice() {
        return highPrice;
    }

    public void setHighPrice(String highPrice) {
        this.highPrice = highPrice;
    }
}
