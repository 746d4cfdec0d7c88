/*
 * Holds one keyword search hit and passes it between Android components as a Parcelable. Its
 * fields are id, hId, name and detail address, all Strings. Only name has a setter. writeToParcel
 * and the Parcel constructor handle the four fields in one shared order.
 */
package me.galrivel.abyty.data.model.hotel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 关键字搜索结果项
 */
public class ResultItemInfo implements Parcelable {
    String id;
    String hId;
    String name;
    String detailUrl;

    public ResultItemInfo() {
    }

    public String getId() {
        return id;
    }

    /**
     * The getter is named gethId, keeping the field's lowercase first letter.
     */
    public String gethId() {
        return hId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as id, hId, name, detail address; the constructor below must read them in this
        // same order.
        dest.writeString(this.id);
        dest.writeString(this.hId);
        dest.writeString(this.name);
        dest.writeString(this.detailUrl);
    }

    protected ResultItemInfo(Parcel in) {
        this.id = in.readString();
        this.hId = in.readString();
        this.name = in.readString();
        this.detailUrl = in.readString();
    }

    /**
     * createFromParcel delegates to the protected Parcel constructor; newArray returns a
     * null-filled array of the given size.
     */
    public static final Parcelable.Creator<ResultItemInfo> CREATOR = new Parcelable.Creator<ResultItemInfo>() {
        @Override
        public ResultItemInfo createFromParcel(Parcel source) {
            return new ResultItemInfo(source);
        }

        @Override
        public ResultItemInfo[] newArray(int size) {
            return new ResultItemInfo[size];
        }
    };
}
