/*
 * Describes one dated price entry of a product: year-month and day strings, three prices,
 * remaining seats, a nested ClearModel and a time string. ProductModel parcels a list of these
 * with writeTypedList and rebuilds them through CREATOR. writeToParcel and the private Parcel
 * constructor handle the nine values in the same order, and getrSeat/setrSeat are second names for
 * remainSeats.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：时间价格
 */
public class Product_DayPriceModel implements Parcelable{

    String proId;
    String yMonth;
    String day;
    String oPrice;//原价
    String sPrice;//供应价
    String dPrice;//代理价
    String remainSeats;//剩余座位数
    /**
     * A nested Parcelable, written with writeParcelable, so a null value comes back as null after
     * the round trip.
     */
    ClearModel clearInfo;
    String punlishTime;

    public Product_DayPriceModel(){

    }

    public ClearModel getClearInfo() {
        return clearInfo;
    }

    public void setClearInfo(ClearModel clearInfo) {
        this.clearInfo = clearInfo;
    }

    public String getRemainSeats() {
        return remainSeats;
    }

    public void setRemainSeats(String remainSeats) {
        this.remainSeats = remainSeats;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getyMonth() {
        return yMonth;
    }

    public void setyMonth(String yMonth) {
        this.yMonth = yMonth;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getoPrice() {
        return oPrice;
    }

    public void setoPrice(String oPrice) {
        this.oPrice = oPrice;
    }

    public String getsPrice() {
        return sPrice;
    }

    public void setsPrice(String sPrice) {
        this.sPrice = sPrice;
    }

    public String getdPrice() {
        return dPrice;
    }

    public void setdPrice(String dPrice) {
        this.dPrice = dPrice;
    }

    public String getPunlishTime() {
        return punlishTime;
    }

    public void setPunlishTime(String punlishTime) {
        this.punlishTime = punlishTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Private, so parcel data becomes an instance only through CREATOR. The reads mirror
     * writeToParcel in order, and ClearModel's class loader is passed so the nested object can be
     * resolved.
     */
    private Product_DayPriceModel(Parcel in) {

        this.proId = in.readString();
        this.yMonth = in.readString();
        this.day = in.readString();
        this.oPrice = in.readString();
        this.sPrice = in.readString();
        this.dPrice = in.readString();
        this.remainSeats = in.readString();
        this.clearInfo = in.readParcelable(ClearModel.class.getClassLoader());
        this.punlishTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // This order is the parcel format shared with the constructor above; changing it on one
        // side only misaligns every later field.
        dest.writeString(this.proId);
        dest.writeString(this.yMonth);
        dest.writeString(this.day);
        dest.writeString(this.oPrice);
        dest.writeString(this.sPrice);
        dest.writeString(this.dPrice);
        dest.writeString(this.remainSeats);
        dest.writeParcelable(this.clearInfo, flags);
        dest.writeString(this.punlishTime);
    }

    public static final Creator<Product_DayPriceModel> CREATOR = new Creator<Product_DayPriceModel>() {
        @Override
        public Product_DayPriceModel[] newArray(int size) {
            return new Product_DayPriceModel[size];
        }

        @Override
        public Product_DayPriceModel createFromParcel(Parcel source) {
            return new Product_DayPriceModel(source);
        }
    };

    /**
     * Same value as getRemainSeats, since both read remainSeats.
     */
    public String getrSeat() {
        return remainSeats;
    }

    /**
     * Writes remainSeats, so a value set here is what getRemainSeats returns and what gets
     * parceled.
     */
    public void setrSeat(String rSeat) {
        this.remainSeats = rSeat;
    }
}
