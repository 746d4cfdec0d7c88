/*
 * Holds three product counters, readCnt, distCnt and collectCnt, as strings and makes them
 * Parcelable. writeToParcel and the Parcel constructor both use the order readCnt, distCnt,
 * collectCnt. That is the declaration order, not the order the getters appear in.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品趋势
 */
public class ProTrendsInfo implements Parcelable {
    /**
     * The counts are kept as strings, so callers must parse them before doing arithmetic. A null
     * or non-numeric value passes through unchanged.
     */
    String readCnt;
    String distCnt;
    String collectCnt;

    public String getCollectCnt() {
        return collectCnt;
    }

    public void setCollectCnt(String collectCnt) {
        this.collectCnt = collectCnt;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }

    public String getDistCnt() {
        return distCnt;
    }

    public void setDistCnt(String distCnt) {
        this.distCnt = distCnt;
    }


    public ProTrendsInfo() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.readCnt);
        dest.writeString(this.distCnt);
        dest.writeString(this.collectCnt);
    }

    /**
     * Public, so other code can also rebuild an instance directly from a Parcel positioned at its
     * data, not only through CREATOR.
     */
    public ProTrendsInfo(Parcel in) {
        this.readCnt = in.readString();
        this.distCnt = in.readString();
        this.collectCnt = in.readString();
    }

    public static final Creator<ProTrendsInfo> CREATOR = new Creator<ProTrendsInfo>() {
        @Override
        public ProTrendsInfo[] newArray(int size) {
            return new ProTrendsInfo[size];
        }

        @Override
        public ProTrendsInfo createFromParcel(Parcel source) {
            return new ProTrendsInfo(source);
        }
    };
}
