/*
 * Holds a landmark's id and name and passes them between Android components as a Parcelable.
 * writeToParcel writes the id and then the name, and the Parcel constructor reads them back in
 * that same order.
 */
package me.galrivel.abyty.data.model.hotel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地标
 */
public class LandInfo implements Parcelable {
    String landid;
    String landName;

    public LandInfo() {
    }

    public String getLandid() {
        return landid;
    }

    public String getLandName() {
        return landName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two writes without changing the reads would put the name into landid on
        // the receiving side.
        dest.writeString(this.landid);
        dest.writeString(this.landName);
    }

    /**
     * Reads the id first and then the name, mirroring the write order.
     */
    protected LandInfo(Parcel in) {
        this.landid = in.readString();
        this.landName = in.readString();
    }

    public static final Parcelable.Creator<LandInfo> CREATOR = new Parcelable.Creator<LandInfo>() {
        @Override
        public LandInfo createFromParcel(Parcel source) {
            return new LandInfo(source);
        }

        @Override
        public LandInfo[] newArray(int size) {
            return new LandInfo[size];
        }
    };
}
