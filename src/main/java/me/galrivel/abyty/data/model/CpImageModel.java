/*
 * Holds one company page image's id, original image reference and description, and passes them
 * between Android components as a Parcelable. Only the three strings go into the parcel, so the
 * bitmap stays with the object that holds it.
 */
package me.galrivel.abyty.data.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 公司主页图片
 */
public class CpImageModel implements Parcelable {
    String uid;
    String imageOrg;
    String imageDesc;
    // 本地图片，不参与序列化
    transient Bitmap bitmap;

    public CpImageModel() {
    }

    public String getUid() {
        return uid;
    }

    public String getImageOrg() {
        return imageOrg;
    }

    public String getImageDesc() {
        return imageDesc;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order uid, imageOrg, imageDesc must match the read order in the Parcel
        // constructor, or values land in the wrong fields.
        dest.writeString(this.uid);
        dest.writeString(this.imageOrg);
        dest.writeString(this.imageDesc);
    }

    /**
     * An instance rebuilt here always has bitmap null, because the bitmap is never written to the
     * parcel.
     */
    protected CpImageModel(Parcel in) {
        this.uid = in.readString();
        this.imageOrg = in.readString();
        this.imageDesc = in.readString();
    }

    public static final Parcelable.Creator<CpImageModel> CREATOR = new Parcelable.Creator<CpImageModel>() {
        @Override
        public CpImageModel createFromParcel(Parcel source) {
            return new CpImageModel(source);
        }

        @Override
        public CpImageModel[] newArray(int size) {
            return new CpImageModel[size];
        }
    };
}
