/*
 * Adds the route fields of a line demand to BaseDemandModel: traffic type and its name, days,
 * departure time, adult and child counts, and the two cities. Its Parcelable code extends the base
 * format. writeToParcel writes the base fields first and then its own eight, and the Parcel
 * constructor reads them back the same way through super(in). Unlike DemandWhereModel, this class
 * keeps the people count as a single string.
 */
package me.galrivel.abyty.data.model.demand;

import android.os.Parcel;
import android.os.Parcelable;

public class Demand_LineModel extends BaseDemandModel {
    /**
     * All fields here are plain strings that stay null until set, and null strings round-trip
     * through the parcel unchanged.
     */
    String trafficType;
    String selectDays;
    String trafficTypeName;
    String fromTime;
    String peopleNum;
    String childNum;
    String fromCity;
    String goCity;

    public String getTrafficType() {
        return trafficType;
    }

    public void setTrafficType(String trafficType) {
        this.trafficType = trafficType;
    }

    public String getSelectDays() {
        return selectDays;
    }

    public void setSelectDays(String selectDays) {
        this.selectDays = selectDays;
    }

    public String getTrafficTypeName() {
        return trafficTypeName;
    }

    public void setTrafficTypeName(String trafficTypeName) {
        this.trafficTypeName = trafficTypeName;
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

    public Demand_LineModel(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields must come first because the Parcel constructor calls super(in) before
        // reading these; swapping the order would misread every field.
        super.writeToParcel(dest, flags);
        dest.writeString(this.trafficType);
        dest.writeString(this.selectDays);
        dest.writeString(this.trafficTypeName);
        dest.writeString(this.fromTime);
        dest.writeString(this.peopleNum);
        dest.writeString(this.childNum);
        dest.writeString(this.fromCity);
        dest.writeString(this.goCity);
    }

    /**
     * Reads in the same order writeToParcel writes: the base fields through super(in), then
     * traffic type, days, traffic type name, departure time, people, children, origin and
     * destination.
     */
    protected Demand_LineModel(Parcel in) {
        super(in);
        this.trafficType = in.readString();
        this.selectDays = in.readString();
        this.trafficTypeName = in.readString();
        this.fromTime = in.readString();
        this.peopleNum = in.readString();
        this.childNum = in.readString();
        this.fromCity = in.readString();
        this.goCity = in.readString();
    }

    /**
     * Hides BaseDemandModel.CREATOR, so reading with this creator produces a Demand_LineModel with
     * its extra fields restored.
     */
    public static final Parcelable.Creator<Demand_LineModel> CREATOR = new Parcelable.Creator<Demand_LineModel>() {
        @Override
        public Demand_LineModel createFromParcel(Parcel source) {
            return new Demand_LineModel(source);
        }

        @Override
        public Demand_LineModel[] newArray(int size) {
            return new Demand_LineModel[size];
        }
    };
}
