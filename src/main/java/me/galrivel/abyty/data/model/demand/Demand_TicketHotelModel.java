/*
 * Holds a combined flight-and-hotel demand as plain strings on top of the BaseDemandModel fields,
 * and carries it across an Android Parcel. writeToParcel lets the base class write its fields
 * first, then writes this class's twelve strings in a fixed order. The Parcel constructor reads
 * them back in exactly that order, and CREATOR sends each incoming parcel to that constructor. The
 * two orders must stay aligned, because the Parcel holds only values, not field names.
 */
package me.galrivel.abyty.data.model.demand;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Aim:机票酒店模块数据模型
 */
public class Demand_TicketHotelModel extends BaseDemandModel {


    /**
     * Every field is stored as it was given, and none is parsed or checked here. Counts such as
     * roomNum or peopleNum therefore stay strings, and an unset field stays null.
     */
    String ticketType;
    String liveTime;
    String backTime;
    String leaveTime;
    String roomNum;
    String hotelStar;
    String selectDays;
    String fromTime;
    String peopleNum;
    String childNum;
    String fromCity;
    String goCity;

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public String getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(String roomNum) {
        this.roomNum = roomNum;
    }

    public String getHotelStar() {
        return hotelStar;
    }

    public void setHotelStar(String hotelStar) {
        this.hotelStar = hotelStar;
    }

    public String getSelectDays() {
        return selectDays;
    }

    public void setSelectDays(String selectDays) {
        this.selectDays = selectDays;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }


    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
        this.peopleNum = peopleNum;
    }

    public String getChildNum() {
        return childNum;
    }

    public void setChildNum(String childNum) {
        this.childNum = childNum;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getGoCity() {
        return goCity;
    }

    public void setGoCity(String goCity) {
        this.goCity = goCity;
    }


    /**
     * Android uses CREATOR to rebuild instances from a Parcel, so it must stay public, static and
     * named exactly this.
     */
    public static final Parcelable.Creator<Demand_TicketHotelModel> CREATOR = new Parcelable.Creator<Demand_TicketHotelModel>() {
        @Override
        public Demand_TicketHotelModel createFromParcel(Parcel source) {
            return new Demand_TicketHotelModel(source);
        }

        @Override
        public Demand_TicketHotelModel[] newArray(int size) {
            return new Demand_TicketHotelModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero marks that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first because the Parcel constructor calls super(in) before reading
        // anything of its own.
        super.writeToParcel(dest, flags);
        // The write order (liveTime through leaveTime) differs from the order the fields are
        // declared in, and it must match the reads in the constructor. Moving one write without
        // its read shifts every later value into the wrong field.
        dest.writeString(this.liveTime);
        dest.writeString(this.roomNum);
        dest.writeString(this.hotelStar);
        dest.writeString(this.selectDays);
        dest.writeString(this.fromTime);
        dest.writeString(this.peopleNum);
        dest.writeString(this.childNum);
        dest.writeString(this.fromCity);
        dest.writeString(this.goCity);
        dest.writeString(this.ticketType);
        dest.writeString(this.backTime);
        dest.writeString(this.leaveTime);
    }

    /**
     * All fields start null. Parcel.writeString accepts null, and readString gives null back for
     * it, so an unset field survives a round trip.
     */
    public Demand_TicketHotelModel() {
    }

    protected Demand_TicketHotelModel(Parcel in) {
        // The read order mirrors writeToParcel one-for-one after the base fields.
        super(in);
        this.liveTime = in.readString();
        this.roomNum = in.readString();
        this.hotelStar = in.readString();
        this.selectDays = in.readString();
        this.fromTime = in.readString();
        this.peopleNum = in.readString();
        this.childNum = in.readString();
        this.fromCity = in.readString();
        this.goCity = in.readString();
        this.ticketType = in.readString();
        this.backTime = in.readString();
        this.leaveTime = in.readString();
    }
}
