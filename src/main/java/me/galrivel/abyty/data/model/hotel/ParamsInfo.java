/*
 * Holds one filter option as a name and a code, and passes it between Android components as a
 * Parcelable. The Parcel constructor reads the name and then the code, matching the order
 * writeToParcel writes them in.
 */
package me.galrivel.abyty.data.model.hotel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 筛选参数（名称与代码）
 */
public class ParamsInfo implements Parcelable {
    String name;
    String code;

    public ParamsInfo() {
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor; a mismatch would swap name and code
        // on arrival.
        dest.writeString(this.name);
        dest.writeString(this.code);
    }

    /**
     * Reads the two Strings back in the order they were written.
     */
    protected ParamsInfo(Parcel in) {
        this.name = in.readString();
        this.code = in.readString();
    }

    public static final Parcelable.Creator<ParamsInfo> CREATOR = new Parcelable.Creator<ParamsInfo>() {
        @Override
        public ParamsInfo createFromParcel(Parcel source) {
            return new ParamsInfo(source);
        }

        @Override
        public ParamsInfo[] newArray(int size) {
            return new ParamsInfo[size];
        }
    };
}
