/*
 * Holds a flight-only demand as seven strings on top of the BaseDemandModel fields, and carries it
 * through an Android Parcel. writeToParcel writes the base fields and then fromTime through
 * backTime. The protected constructor reads them back in the same order, and CREATOR calls that
 * constructor. The layout is not the same as the flight-and-hotel model's, so a parcel written by
 * one cannot be read as the other.
 */
package me.galrivel.abyty.data.model.demand;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Aim:机票模块数据模型
 */
public class Demand_TicketModel extends BaseDemandModel {


    /**
     * The values are kept as the caller gives them, and none is parsed here. Unset fields stay
     * null.
     */
    String ticketType;
    String backTime;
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

    public String getTicketType() {
        return ticketType;
    }

    public void setTicketType(String ticketType) {
        this.ticketType = ticketType;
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

    public Demand_TicketModel() {
    }

    /**
     * Returns zero because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must come first, since the constructor hands the parcel to super(in)
        // before reading these seven strings.
        super.writeToParcel(dest, flags);
        dest.writeString(this.fromTime);
        dest.writeString(this.peopleNum);
        dest.writeString(this.childNum);
        dest.writeString(this.fromCity);
        dest.writeString(this.goCity);
        dest.writeString(this.ticketType);
        dest.writeString(this.backTime);
    }

    /**
     * Android finds this field by its name and uses it to rebuild instances.
     */
    public static final Parcelable.Creator<Demand_TicketModel> CREATOR = new Parcelable.Creator<Demand_TicketModel>() {
        @Override
        public Demand_TicketModel createFromParcel(Parcel source) {
            return new Demand_TicketModel(source);
        }

        @Override
        public Demand_TicketModel[] newArray(int size) {
            return new Demand_TicketModel[size];
        }
    };

    protected Demand_TicketModel(Parcel in) {
        // The reads follow writeToParcel's order exactly. Inserting a field on one side only would
        // shift every later value into the wrong field.
        super(in);
        this.fromTime = in.readString();
        this.peopleNum = in.readString();
        this.childNum = in.readString();
        this.fromCity = in.readString();
        this.goCity = in.readString();
        this.ticketType = in.readString();
        this.backTime = in.readString();
    }
}
