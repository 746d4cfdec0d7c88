/*
 * Holds two counters for the find page and implements Parcelable so they can pass through an
 * Android Parcel. writeToParcel and the Parcel constructor handle the same two ints in the same
 * order, and CREATOR ties them together.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 发现界面各条目数据集合
 **/
public class FirstPageFindNumModel implements Parcelable {

    int selectCnt;
    int overPlusCnt;

    public int getSelectCnt() {
        return selectCnt;
    }

    public void setSelectCnt(int selectCnt) {
        this.selectCnt = selectCnt;
    }

    public int getOverPlusCnt() {
        return overPlusCnt;
    }

    public void setOverPlusCnt(int overPlusCnt) {
        this.overPlusCnt = overPlusCnt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor, because a Parcel is read
        // back by position. Swapping these two lines without swapping the reads would exchange the
        // two counts.
        dest.writeInt(this.selectCnt);
        dest.writeInt(this.overPlusCnt);
    }

    public FirstPageFindNumModel() {
    }

    /**
     * Used only by CREATOR; it reads the ints in the order writeToParcel wrote them.
     */
    protected FirstPageFindNumModel(Parcel in) {
        this.selectCnt = in.readInt();
        this.overPlusCnt = in.readInt();
    }

    public static final Parcelable.Creator<FirstPageFindNumModel> CREATOR = new Parcelable.Creator<FirstPageFindNumModel>() {
        @Override
        public FirstPageFindNumModel createFromParcel(Parcel source) {
            return new FirstPageFindNumModel(source);
        }

        @Override
        public FirstPageFindNumModel[] newArray(int size) {
            return new FirstPageFindNumModel[size];
        }
    };
}
