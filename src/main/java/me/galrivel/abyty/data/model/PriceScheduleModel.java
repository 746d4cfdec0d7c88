/*
 * One day in a product's price calendar: timestamp, trade, retail and rebate prices and remaining
 * seats, all held as mutable strings.
 */
package me.galrivel.abyty.data.model;

/**
 * 产品价格日历的一天
 */
public class PriceScheduleModel {
    String timestamp;
    String tradePrice;
    String retailPrice;
    String rebatePrice;
    String remainSeats;

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * The timestamp is stored as text, so code that turns it into a date must agree on its format.
     */
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTradePrice() {
        return tradePrice;
    }

    public void setTradePrice(String tradePrice) {
        this.tradePrice = tradePrice;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getRebatePrice() {
        return rebatePrice;
    }

    public void setRebatePrice(String rebatePrice) {
        this.rebatePrice = rebatePrice;
    }

    /**
     * Remaining seats are text as well, so comparing them with a number requires parsing first.
     */
    public String getRemainSeats() {
        return remainSeats;
    }

    public void setRemainSeats(String remainSeats) {
        this.remainSeats = remainSeats;
    }
}
