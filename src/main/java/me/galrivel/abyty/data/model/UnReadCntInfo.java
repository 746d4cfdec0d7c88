/*
 * Holds three integer counters and passes them through Android Parcels. writeToParcel and the
 * protected Parcel constructor must agree on the order selectCnt, overplusCnt, circleCnt, because
 * a Parcel stores values by position and not by name.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UnReadCntInfo implements Parcelable {
    /**
     * All three counters default to 0 when the object is built with the no-argument constructor
     * and no setter has been called.
     */
    int selectCnt;
    int overplusCnt;
    int circleCnt;

    public int getSelectCnt() {
        return selectCnt;
    }

    public void setSelectCnt(int selectCnt) {
        this.selectCnt = selectCnt;
    }

    public int getOverplusCnt() {
        return overplusCnt;
    }

    public void setOverplusCnt(int overplusCnt) {
        this.overplusCnt = overplusCnt;
    }

    public int getCircleCnt() {
        return circleCnt;
    }

    public void setCircleCnt(int circleCnt) {
        this.circleCnt = circleCnt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.selectCnt);
        dest.writeInt(this.overplusCnt);
        dest.writeInt(this.circleCnt);
    }

    public UnReadCntInfo() {
    }

    /**
     * Reads the three ints in write order; swapping two of the reads would silently exchange their
     * values, so a selectCnt of 3 and an overplusCnt of 5 would come back as 5 and 3.
     */
    protected UnReadCntInfo(Parcel in) {
        this.selectCnt = in.readInt();
        this.overplusCnt = in.readInt();
        this.circleCnt = in.readInt();
    }

    public static final Parcelable.Creator<UnReadCntInfo> CREATOR = new Parcelable.Creator<UnReadCntInfo>() {
        @Override
        public UnReadCntInfo createFromParcel(Parcel source) {
            return new UnReadCntInfo(source);
        }

        @Override
        public UnReadCntInfo[] newArray(int size) {
            return new UnReadCntInfo[size];
        }
    };
}
