/*
 * Holds a float rating score and an int rating count, and parcels them as writeFloat followed by
 * writeInt, which the Parcel constructor called by CREATOR reads back in that order.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class VisitRatingModel implements Parcelable {
    /**
     * Both fields default to 0 with the no-argument constructor, and the score round-trips through
     * a Parcel with the same float bits it was written with.
     */
    float ratingScore;
    int ratingCnt;

    public VisitRatingModel() {

    }

    public float getRatingScore() {
        return ratingScore;
    }

    public void setRatingScore(float ratingScore) {
        this.ratingScore = ratingScore;
    }

    public int getRatingCnt() {
        return ratingCnt;
    }

    public void setRatingCnt(int ratingCnt) {
        this.ratingCnt = ratingCnt;
    }

    public static final Creator<VisitRatingModel> CREATOR = new Creator<VisitRatingModel>() {

        @Override
        public VisitRatingModel[] newArray(int size) {
            return new VisitRatingModel[size];
        }

        @Override
        public VisitRatingModel createFromParcel(Parcel source) {
            return new VisitRatingModel(source);
        }

    };

    /**
     * Reads the float before the int; reversing the two reads would reinterpret the written bits,
     * so a count of 12 would not come back as 12.
     */
    public VisitRatingModel(Parcel in) {
        this.ratingScore = in.readFloat();
        this.ratingCnt = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(ratingScore);
        dest.writeInt(ratingCnt);
    }
}
