/*
 * Pairs an original image reference with its scaled version and passes both between Android
 * components as a Parcelable.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片（原图与缩略图）
 */
public class ImageModel implements Parcelable {
    String rawImg;
    String scalingImg;

    public ImageModel() {
    }

    public String getRawImg() {
        return rawImg;
    }

    public String getScalingImg() {
        return scalingImg;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // rawImg is written before scalingImg, and the constructor reads them in that order.
        // Reversing one side swaps the original and the thumbnail.
        dest.writeString(this.rawImg);
        dest.writeString(this.scalingImg);
    }

    protected ImageModel(Parcel in) {
        this.rawImg = in.readString();
        this.scalingImg = in.readString();
    }

    public static final Parcelable.Creator<ImageModel> CREATOR = new Parcelable.Creator<ImageModel>() {
        @Override
        public ImageModel createFromParcel(Parcel source) {
            return new ImageModel(source);
        }

        @Override
        public ImageModel[] newArray(int size) {
            return new ImageModel[size];
        }
    };
}
