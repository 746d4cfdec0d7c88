/*
 * Carries one price entry made of the strings tId, sId, tName, tSPrice, tGPrice, tFPrice and
 * tDesc, plus a nested ClearModel, and passes it between Android components as a Parcelable.
 * writeToParcel writes the seven strings in declaration order followed by clearInfo, and the
 * Parcel constructor reads them back in the same order. CREATOR builds instances from that
 * constructor and sizes arrays through newArray.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Price_SceniclModel implements Parcelable {
    String tId;
    String sId;
    String tName;
    String tSPrice;
    String tGPrice;
    String tFPrice;
    String tDesc;
    ClearModel clearInfo;
    /**
     * May return null: a null clearInfo survives the Parcel round trip as null.
     */
    public ClearModel getClearInfo() {
        return clearInfo;
    }

    public void setClearInfo(ClearModel clearInfo) {
        this.clearInfo = clearInfo;
    }


    public String gettId() {
        return tId;
    }

    public void settId(String tId) {
        this.tId = tId;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String gettName() {
        return tName;
    }

    public void settName(String tName) {
        this.tName = tName;
    }

    public String gettSPrice() {
        return tSPrice;
    }

    public void settSPrice(String tSPrice) {
        this.tSPrice = tSPrice;
    }

    public String gettGPrice() {
        return tGPrice;
    }

    public void settGPrice(String tGPrice) {
        this.tGPrice = tGPrice;
    }

    public String gettFPrice() {
        return tFPrice;
    }

    public void settFPrice(String tFPrice) {
        this.tFPrice = tFPrice;
    }

    public String gettDesc() {
        return tDesc;
    }

    public void settDesc(String tDesc) {
        this.tDesc = tDesc;
    }

    public Price_SceniclModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Seven strings come first, then the nested object. A field inserted at different
        // positions in this method and in the Parcel constructor misaligns every value read after
        // it.
        dest.writeString(this.tId);
        dest.writeString(this.sId);
        dest.writeString(this.tName);
        dest.writeString(this.tSPrice);
        dest.writeString(this.tGPrice);
        dest.writeString(this.tFPrice);
        dest.writeString(this.tDesc);
        // A null clearInfo is written as a null marker and read back as null.
        dest.writeParcelable(this.clearInfo, flags);
    }

    public Price_SceniclModel(Parcel in) {
        this.tId = in.readString();
        this.sId = in.readString();
        this.tName = in.readString();
        this.tSPrice = in.readString();
        this.tGPrice = in.readString();
        this.tFPrice = in.readString();
        this.tDesc = in.readString();
        // Uses ClearModel's class loader so the nested CREATOR can be resolved during
        // unparcelling. It must remain the last read, to mirror writeToParcel.
        this.clearInfo = in.readParcelable(ClearModel.class.getClassLoader());
    }

    /**
     * newArray is listed before createFromParcel here, and the order of the two overrides has no
     * effect.
     */
    public static final Creator<Price_SceniclModel> CREATOR = new Creator<Price_SceniclModel>() {
        @Override
        public Price_SceniclModel[] newArray(int size) {
            return new Price_SceniclModel[size];
        }

        @Override
        public Price_SceniclModel createFromParcel(Parcel source) {
            return new Price_SceniclModel(source);
        }
    };

}
