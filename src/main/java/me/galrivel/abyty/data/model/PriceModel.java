/*
 * Holds five price-related values for an order, all kept as text rather than numbers, and moves
 * them between Android components as a Parcelable. CREATOR calls the protected Parcel constructor,
 * which reads the strings back in the same order writeToParcel wrote them.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * sPrice: "121",                 /*单房差
 * dPrice: "231",                 /*折扣
 * roomPrice: "1",                /*对内价
 * isClear: "否",                 /*订单金额是否直接清算
 * clearPrice: "添加说明内容"        /*订单金额直接清算的内容
 */
public class PriceModel implements Parcelable {
    String sPrice;
    String dPrice;
    String roomPrice;
    /**
     * Stored as raw text, and the class comment shows a value like "否". Checks on it are therefore
     * string comparisons, not booleans.
     */
    String isClear;
    String clearPrice;


    public String getIsClear() {
        return isClear;
    }

    public void setIsClear(String isClear) {
        this.isClear = isClear;
    }

    public String getClearPrice() {
        return clearPrice;
    }

    public void setClearPrice(String clearPrice) {
        this.clearPrice = clearPrice;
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

    public String getRoomPrice() {
        return roomPrice;
    }

    public void setRoomPrice(String roomPrice) {
        this.roomPrice = roomPrice;
    }


    public PriceModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is sPrice, dPrice, roomPrice, isClear, clearPrice. A new field must be added
        // here and in the Parcel constructor at the same position; otherwise every later value
        // shifts into the wrong field.
        dest.writeString(this.sPrice);
        dest.writeString(this.dPrice);
        dest.writeString(this.roomPrice);
        dest.writeString(this.isClear);
        dest.writeString(this.clearPrice);
    }

    /**
     * Protected, so code outside this package and its subclasses rebuilds instances from a Parcel
     * only through CREATOR.
     */
    protected PriceModel(Parcel in) {
        this.sPrice = in.readString();
        this.dPrice = in.readString();
        this.roomPrice = in.readString();
        this.isClear = in.readString();
        this.clearPrice = in.readString();
    }

    public static final Parcelable.Creator<PriceModel> CREATOR = new Parcelable.Creator<PriceModel>() {
        @Override
        public PriceModel createFromParcel(Parcel source) {
            return new PriceModel(source);
        }

        @Override
        public PriceModel[] newArray(int size) {
            return new PriceModel[size];
        }
    };
}
