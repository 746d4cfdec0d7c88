/*
 * Describes one hotel room type together with the rate plans offered for it. The room data covers
 * name, area, floor, bed type, window, smoking, network access and fee, extra-bed allowance, intro
 * text, and child and adult limits. Every descriptive value is a raw string, so yes/no facts such
 * as hasWindow or allowSmoke are not turned into booleans here. It implements Parcelable, with
 * writeToParcel and the Parcel constructor sharing one field order. ratePlans nests each
 * NcHotelPriceModel's own parcel format, which in turn nests that plan's per-day prices.
 */
package me.galrivel.abyty.data.model.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NcHotelRoomModel implements Parcelable {

    String roomName;
    String acreage;
    String floor;
    String bedType;
    /**
     * Flags and limits from here on are strings, so callers interpret their text and must handle
     * null.
     */
    String hasWindow;
    String allowSmoke;
    String isNetFee;
    String hasNet;
    String netFee;
    String allowAddBed;
    String intro;
    String maxChild;
    String maxAdult;

    /**
     * Rate plans for this room. After a round trip through a parcel this is null if it was null
     * when written.
     */
    List<NcHotelPriceModel> ratePlans;

    public List<NcHotelPriceModel> getRatePlans() {
        return ratePlans;
    }

    public void setRatePlans(List<NcHotelPriceModel> ratePlans) {
        this.ratePlans = ratePlans;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getAcreage() {
        return acreage;
    }

    public void setAcreage(String acreage) {
        this.acreage = acreage;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getBedType() {
        return bedType;
    }

    public void setBedType(String bedType) {
        this.bedType = bedType;
    }

    public String getHasWindow() {
        return hasWindow;
    }

    public void setHasWindow(String hasWindow) {
        this.hasWindow = hasWindow;
    }

    public String getAllowSmoke() {
        return allowSmoke;
    }

    public void setAllowSmoke(String allowSmoke) {
        this.allowSmoke = allowSmoke;
    }

    public String getIsNetFee() {
        return isNetFee;
    }

    public void setIsNetFee(String isNetFee) {
        this.isNetFee = isNetFee;
    }

    public String getHasNet() {
        return hasNet;
    }

    public void setHasNet(String hasNet) {
        this.hasNet = hasNet;
    }

    public String getNetFee() {
        return netFee;
    }

    public void setNetFee(String netFee) {
        this.netFee = netFee;
    }

    public String getAllowAddBed() {
        return allowAddBed;
    }

    public void setAllowAddBed(String allowAddBed) {
        this.allowAddBed = allowAddBed;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMaxChild() {
        return maxChild;
    }

    public void setMaxChild(String maxChild) {
        this.maxChild = maxChild;
    }

    public String getMaxAdult() {
        return maxAdult;
    }

    public void setMaxAdult(String maxAdult) {
        this.maxAdult = maxAdult;
    }

    /**
     * Leaves every field null.
     */
    public NcHotelRoomModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The thirteen strings go first in declaration order and ratePlans goes last. The Parcel
     * constructor must read in exactly this order, since a Parcel carries no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomName);
        dest.writeString(this.acreage);
        dest.writeString(this.floor);
        dest.writeString(this.bedType);
        dest.writeString(this.hasWindow);
        dest.writeString(this.allowSmoke);
        dest.writeString(this.isNetFee);
        dest.writeString(this.hasNet);
        dest.writeString(this.netFee);
        dest.writeString(this.allowAddBed);
        dest.writeString(this.intro);
        dest.writeString(this.maxChild);
        dest.writeString(this.maxAdult);
        // Each plan is written through its own writeToParcel, so its byte layout is
        // NcHotelPriceModel's concern.
        dest.writeTypedList(this.ratePlans);
    }

    protected NcHotelRoomModel(Parcel in) {
        this.roomName = in.readString();
        this.acreage = in.readString();
        this.floor = in.readString();
        this.bedType = in.readString();
        this.hasWindow = in.readString();
        this.allowSmoke = in.readString();
        this.isNetFee = in.readString();
        this.hasNet = in.readString();
        this.netFee = in.readString();
        this.allowAddBed = in.readString();
        this.intro = in.readString();
        this.maxChild = in.readString();
        this.maxAdult = in.readString();
        // Rebuilds the plans with NcHotelPriceModel.CREATOR. This must stay the last read because
        // the list was the last value written.
        this.ratePlans = in.createTypedArrayList(NcHotelPriceModel.CREATOR);
    }

    /**
     * The framework looks up this factory by the name CREATOR to rebuild rooms from a parcel.
     */
    public static final Parcelable.Creator<NcHotelRoomModel> CREATOR = new Parcelable.Creator<NcHotelRoomModel>() {
        @Override
        public NcHotelRoomModel createFromParcel(Parcel source) {
            return new NcHotelRoomModel(source);
        }

        @Override
        public NcHotelRoomModel[] newArray(int size) {
            return new NcHotelRoomModel[size];
        }
    };
}
