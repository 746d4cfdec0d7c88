/*
 * Holds an advertisement's image link and detail link as two strings and passes them between
 * Android components as a Parcelable. The Parcel constructor reads the two strings back in the
 * order writeToParcel wrote them.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 广告
 */

public class AdvertisementModel implements Parcelable {
    /**
     * 图片
     */
    String adImg;

    /**
     * Accessor names differ from the fields they use: this pair works on adImg, the pair below on
     * adUrl.
     */
    public String getAdImgUrl() {
        return adImg;
    }

    public void setAdImgUrl(String adImgUrl) {
        this.adImg = adImgUrl;
    }

    public String getAdDetailUrl() {
        return adUrl;
    }

    public void setAdDetailUrl(String adDetailUrl) {
        this.adUrl = adDetailUrl;
    }

    /**
     * 链接
     */
    String adUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // adImg is written first and adUrl second; the constructor reads in this order, so
        // swapping only one side swaps the two values.
        dest.writeString(this.adImg);
        dest.writeString(this.adUrl);
    }

    public AdvertisementModel() {
    }

    protected AdvertisementModel(Parcel in) {
        this.adImg = in.readString();
        this.adUrl = in.readString();
    }

    public static final Creator<AdvertisementModel> CREATOR = new Creator<AdvertisementModel>() {
        @Override
        public AdvertisementModel createFromParcel(Parcel source) {
            return new AdvertisementModel(source);
        }

        @Override
        public AdvertisementModel[] newArray(int size) {
            return new AdvertisementModel[size];
        }
    };
}
