/*
 * Holds the room price for one day of an order as four Strings: data, check-in date, price and
 * room count. It can travel between Android components as a Parcelable. Every field has a getter
 * and a setter. writeToParcel and the Parcel constructor handle the four fields in one fixed
 * order, which both methods must keep.
 */
package me.galrivel.abyty.data.model.hotel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 订单每日房价
 */
public class OrderInfo implements Parcelable {
    String data;
    String checkindate;
    /**
     * The price is a String, so totals over several days need parsing first.
     */
    String price;
    String roomcnt;

    public OrderInfo() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getCheckindate() {
        return checkindate;
    }

    public void setCheckindate(String checkindate) {
        this.checkindate = checkindate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRoomcnt() {
        return roomcnt;
    }

    public void setRoomcnt(String roomcnt) {
        this.roomcnt = roomcnt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is data, check-in date, price and room count, and the constructor below
        // reads them in that same order.
        dest.writeString(this.data);
        dest.writeString(this.checkindate);
        dest.writeString(this.price);
        dest.writeString(this.roomcnt);
    }

    /**
     * Reads the four Strings back in write order; a field written as null stays null.
     */
    protected OrderInfo(Parcel in) {
        this.data = in.readString();
        this.checkindate = in.readString();
        this.price = in.readString();
        this.roomcnt = in.readString();
    }

    /**
     * createFromParcel builds the object from the Parcel, and newArray gives a null-filled array
     * of the given size.
     */
    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel source) {
            return new OrderInfo(source);
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
