/*
 * Holds an order summary as read-only Strings: departure and return dates, departure place, and
 * adult and child counts. The counts are Strings too.
 */
package me.galrivel.abyty.data.model.order;

/**
 * 订单摘要
 */
public class OrderSummaryBean {
    private String goDate;
    private String backDate;
    private String goPlace;
    private String adultsNum;
    private String childNum;

    public String getGoDate() {
        return goDate;
    }

    public String getBackDate() {
        return backDate;
    }

    public String getGoPlace() {
        return goPlace;
    }

    public String getAdultsNum() {
        return adultsNum;
    }

    public String getChildNum() {
        return childNum;
    }
}
