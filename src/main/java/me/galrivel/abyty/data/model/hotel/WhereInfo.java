/*
 * Holds the conditions of a hotel detail query: a hotel id plus check-in and check-out values, set
 * through setters only. The two date fields keep capitalized names.
 */
package me.galrivel.abyty.data.model.hotel;

/**
 * 酒店详情查询条件
 */
public class WhereInfo {
    String hId;
    String CheckIn;
    String CheckOut;

    public void sethId(String hId) {
        this.hId = hId;
    }

    public void setCheckIn(String CheckIn) {
        this.CheckIn = CheckIn;
    }

    public void setCheckOut(String CheckOut) {
        this.CheckOut = CheckOut;
    }
}
