/*
 * Dictionary name and value pair that can be passed between Android components as a Parcelable.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 系统字典值
 */
public class SystemDefineValue implements Parcelable {
    String dictName;
    String dictValue;

    public SystemDefineValue() {
    }

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    /**
     * dictValue is set here and written to the parcel, but no getter in this class reads it.
     */
    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // dictName goes first and the constructor reads it first, so both sides must keep this
        // order.
        dest.writeString(this.dictName);
        dest.writeString(this.dictValue);
    }

    protected SystemDefineValue(Parcel in) {
        this.dictName = in.readString();
        this.dictValue = in.readString();
    }

    /**
     * Android calls this creator to rebuild instances, and newArray to make typed arrays, when
     * unparcelling.
     */
    public static final Parcelable.Creator<SystemDefineValue> CREATOR = new Parcelable.Creator<SystemDefineValue>() {
        @Override
        public SystemDefineValue createFromParcel(Parcel source) {
            return new SystemDefineValue(source);
        }

        @Override
        public SystemDefineValue[] newArray(int size) {
            return new SystemDefineValue[size];
        }
    };
}
