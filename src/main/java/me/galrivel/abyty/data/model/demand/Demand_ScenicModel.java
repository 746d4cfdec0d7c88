/*
 * Adds scenic-spot fields to BaseDemandModel: visit time, spot name, and adult and child counts.
 * It extends the base Parcelable format by writing and reading the base fields first and then
 * these four in a fixed order. The write and read sides must therefore change together.
 */
package me.galrivel.abyty.data.model.demand;

import android.os.Parcel;
import android.os.Parcelable;

public class Demand_ScenicModel extends BaseDemandModel {
    String playScenicTime;
    String scenicName;
    String peopleNum;
    String childNum;

    public String getPlayScenicTime() {
        return playScenicTime;
    }

    public void setPlayScenicTime(String playScenicTime) {
        this.playScenicTime = playScenicTime;
    }

    public String getScenicName() {
        return scenicName;
    }

    public void setScenicName(String scenicName) {
        this.scenicName = scenicName;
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

    public Demand_ScenicModel(){
    }

    /**
     * Returns 0 because neither the base fields nor these fields hold file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.playScenicTime);
        dest.writeString(this.scenicName);
        dest.writeString(this.peopleNum);
        dest.writeString(this.childNum);
    }

    /**
     * super(in) reads the base fields first, leaving the parcel positioned at playScenicTime.
     */
    protected Demand_ScenicModel(Parcel in) {
        super(in);
        this.playScenicTime = in.readString();
        this.scenicName = in.readString();
        this.peopleNum = in.readString();
        this.childNum = in.readString();
    }

    /**
     * Rebuilds a Demand_ScenicModel, not a plain BaseDemandModel, when a scenic demand is read
     * back.
     */
    public static final Parcelable.Creator<Demand_ScenicModel> CREATOR = new Parcelable.Creator<Demand_ScenicModel>() {
        @Override
        public Demand_ScenicModel createFromParcel(Parcel source) {
            return new Demand_ScenicModel(source);
        }

        @Override
        public Demand_ScenicModel[] newArray(int size) {
            return new Demand_ScenicModel[size];
        }
    };
}
