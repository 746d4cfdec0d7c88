/*
 * Carries three option lists for hotel filtering (sort orders, star levels and landmarks) and
 * passes them between Android components as a Parcelable. writeToParcel and the Parcel constructor
 * must handle the lists in the same order (orderBys, starList, landmarks) because Parcel data is
 * read back by position.
 */
package me.galrivel.abyty.data.model.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HotelFilterParamsInfo implements Parcelable {

    List<ParamsInfo> orderBys;
    List<ParamsInfo> starList;
    List<LandInfo> landmarks;

    /**
     * Android uses this to rebuild instances through the protected Parcel constructor and to
     * create arrays of them.
     */
    public static final Creator<HotelFilterParamsInfo> CREATOR = new Creator<HotelFilterParamsInfo>() {
        @Override
        public HotelFilterParamsInfo createFromParcel(Parcel source) {
            return new HotelFilterParamsInfo(source);
        }

        @Override
        public HotelFilterParamsInfo[] newArray(int size) {
            return new HotelFilterParamsInfo[size];
        }
    };

    public List<ParamsInfo> getOrderBys() {
        return orderBys;
    }

    public void setOrderBys(List<ParamsInfo> orderBys) {
        this.orderBys = orderBys;
    }

    public List<ParamsInfo> getStarList() {
        return starList;
    }

    public void setStarList(List<ParamsInfo> starList) {
        this.starList = starList;
    }

    public List<LandInfo> getLandmarks() {
        return landmarks;
    }

    public void setLandmarks(List<LandInfo> landmarks) {
        this.landmarks = landmarks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.orderBys);
        dest.writeTypedList(this.starList);
        dest.writeTypedList(this.landmarks);
    }

    public HotelFilterParamsInfo() {
    }

    /**
     * A null list written by writeTypedList comes back as null from createTypedArrayList. Each
     * element type must keep a matching CREATOR for these reads to work.
     */
    protected HotelFilterParamsInfo(Parcel in) {
        this.orderBys = in.createTypedArrayList(ParamsInfo.CREATOR);
        this.starList = in.createTypedArrayList(ParamsInfo.CREATOR);
        this.landmarks = in.createTypedArrayList(LandInfo.CREATOR);
    }


}
