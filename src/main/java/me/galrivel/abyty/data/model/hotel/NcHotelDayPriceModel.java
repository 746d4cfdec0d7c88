/*
 * Represents the price of one rate for one date, with its plan and rate ids, currency, available
 * count, last cancel time and sale status. It can be moved between Android components as a
 * Parcelable. Strings go through writeString and readString, while the count and price use the int
 * and double Parcel calls. Because of that mix, the read order in the Parcel constructor has to
 * match writeToParcel exactly.
 */
package me.galrivel.abyty.data.model.hotel;

import android.os.Parcel;
import android.os.Parcelable;

public class NcHotelDayPriceModel implements Parcelable {
    String ratePlanId;       //费用计划ID
    String rateId;           //价格单元ID
    String date;             //该费用单元对应的日期
    String currency;         //货币单位
    int count;               //可用数量
    String lastCancelTime;   //最晚取消时间
    double price;            //该日期对应的价格
    String statu;            //该日期是否被禁售

    public String getRatePlanId() {
        return ratePlanId;
    }

    public void setRatePlanId(String ratePlanId) {
        this.ratePlanId = ratePlanId;
    }

    public String getRateId() {
        return rateId;
    }

    public void setRateId(String rateId) {
        this.rateId = rateId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getLastCancelTime() {
        return lastCancelTime;
    }

    public void setLastCancelTime(String lastCancelTime) {
        this.lastCancelTime = lastCancelTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getStatu() {
        return statu;
    }

    public void setStatu(String statu) {
        this.statu = statu;
    }

    /**
     * A new instance has count 0, price 0.0 and null strings until the setters run.
     */
    public NcHotelDayPriceModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.ratePlanId);
        dest.writeString(this.rateId);
        dest.writeString(this.date);
        dest.writeString(this.currency);
        dest.writeInt(this.count);
        dest.writeString(this.lastCancelTime);
        // The price is written as a double, so it carries no currency. The currency string travels
        // separately in its own slot.
        dest.writeDouble(this.price);
        dest.writeString(this.statu);
    }

    /**
     * Mirrors writeToParcel step by step: four strings, an int, a string, a double, then the
     * status string.
     */
    protected NcHotelDayPriceModel(Parcel in) {
        this.ratePlanId = in.readString();
        this.rateId = in.readString();
        this.date = in.readString();
        this.currency = in.readString();
        this.count = in.readInt();
        this.lastCancelTime = in.readString();
        this.price = in.readDouble();
        this.statu = in.readString();
    }

    /**
     * Android uses this to rebuild instances through the protected Parcel constructor and to
     * create arrays of them.
     */
    public static final Creator<NcHotelDayPriceModel> CREATOR = new Creator<NcHotelDayPriceModel>() {
        @Override
        public NcHotelDayPriceModel createFromParcel(Parcel source) {
            return new NcHotelDayPriceModel(source);
        }

        @Override
        public NcHotelDayPriceModel[] newArray(int size) {
            return new NcHotelDayPriceModel[size];
        }
    };
}
