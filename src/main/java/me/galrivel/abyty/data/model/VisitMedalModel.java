/*
 * Holds an image URL, a level string and an about URL, and parcels them as three strings. The
 * public Parcel constructor reads imgUrl, lv and aboutUrl in the same order that writeToParcel
 * writes them.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VisitMedalModel implements Parcelable {

    String imgUrl;
    String lv;
    String aboutUrl;

    public VisitMedalModel() {

    }

    /**
     * The accessor names spell the fields differently, as ImgURL and LV, but they read and write
     * imgUrl and lv directly.
     */
    public String getImgURL() {
        return imgUrl;
    }

    public void setImgURL(String imgURL) {
        this.imgUrl = imgURL;
    }

    public String getLV() {
        return lv;
    }

    public void setLV(String lV) {
        this.lv = lV;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public static final Creator<VisitMedalModel> CREATOR = new Creator<VisitMedalModel>() {

        @Override
        public VisitMedalModel[] newArray(int size) {
            return new VisitMedalModel[size];
        }

        @Override
        public VisitMedalModel createFromParcel(Parcel source) {
            return new VisitMedalModel(source);
        }

    };

    /**
     * This constructor is public, so other code can also build a model straight from a Parcel, but
     * the Parcel must then be positioned at the start of these three strings.
     */
    public VisitMedalModel(Parcel in) {
        this.imgUrl = in.readString();
        this.lv = in.readString();
        this.aboutUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imgUrl);
        dest.writeString(lv);
        dest.writeString(aboutUrl);
    }
}
