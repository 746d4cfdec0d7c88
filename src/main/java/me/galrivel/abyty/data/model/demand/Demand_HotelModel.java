/*
 * Describes a hotel price inquiry as an extension of BaseDemandModel, adding address, star level,
 * room count and stay dates, all as Strings. When parcelled, the base class's fields come first
 * and this class's five fields follow. The Parcel constructor reads them back in that same
 * sequence by calling super(in) before its own reads, so the order of these steps must be kept.
 */
package me.galrivel.abyty.data.model.demand;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 酒店询价
 */
public class Demand_HotelModel extends BaseDemandModel {
    String hotelAddress;
    String hotelStar;
    /**
     * The room count is a String, not a number, so it is stored exactly as it was set.
     */
    String roomNum;
    String liveTime;
    String leaveTime;

    public Demand_HotelModel() {
    }

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getHotelStar() {
        return hotelStar;
    }

    public void setHotelStar(String hotelStar) {
        this.hotelStar = hotelStar;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writing the base class's part first is what lets super(in) in the Parcel constructor
        // consume it before this class reads its own five Strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.hotelAddress);
        dest.writeString(this.hotelStar);
        dest.writeString(this.roomNum);
        dest.writeString(this.liveTime);
        dest.writeString(this.leaveTime);
    }

    protected Demand_HotelModel(Parcel in) {
        // Must run before the local reads; otherwise this class would read the base class's values
        // as its own fields.
        super(in);
        this.hotelAddress = in.readString();
        this.hotelStar = in.readString();
        this.roomNum = in.readString();
        this.liveTime = in.readString();
        this.leaveTime = in.readString();
    }

    /**
     * Creates Demand_HotelModel instances through the protected Parcel constructor, so the
     * base-class part and the hotel fields are restored together.
     */
    public static final Parcelable.Creator<Demand_HotelModel> CREATOR = new Parcelable.Creator<Demand_HotelModel>() {
        @Override
        public Demand_HotelModel createFromParcel(Parcel source) {
            return new Demand_HotelModel(source);
        }

        @Override
        public Demand_HotelModel[] newArray(int size) {
            return new Demand_HotelModel[size];
        }
    };
}
