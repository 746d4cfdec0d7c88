/*
 * Parcelable holder for one shared item and its publisher, so it can travel between Android
 * components in an Intent or Bundle. writeToParcel flattens ten strings, the image list and the
 * publisher in a fixed order. The Parcel constructor reads them back in that same order. CREATOR
 * sends unparceling to that constructor.
 */
package me.galrivel.abyty.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.data.model.OverPlusImageInfo;

public class OverPlus_ChatModel implements Parcelable {
    /**
     * These strings start as null. writeString and readString carry null through unchanged, so an
     * unset field stays null after a round trip.
     */
    String overplusId,overplusType,overplusTitle,fromCity,goCity,startTime,backTime,validTime,discountPrice,seats;
    /**
     * Starts as an empty list, so the getter returns a usable list until a setter replaces it.
     */
    List<OverPlusImageInfo> overplusImgList =new ArrayList<>();

    public PublishUserInfo getPublisher() {
        return publisher;
    }

    public void setPublisher(PublishUserInfo publisher) {
        this.publisher = publisher;
    }

    PublishUserInfo publisher;

    public String getOverplusId() {
        return overplusId;
    }

    public void setOverplusId(String overplusId) {
        this.overplusId = overplusId;
    }

    public String getOverplusType() {
        return overplusType;
    }

    public void setOverplusType(String overplusType) {
        this.overplusType = overplusType;
    }

    public String getOverplusTitle() {
        return overplusTitle;
    }

    public void setOverplusTitle(String overplusTitle) {
        this.overplusTitle = overplusTitle;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    public List<OverPlusImageInfo> getOverplusImgList() {
        return overplusImgList;
    }

    public void setOverplusImgList(List<OverPlusImageInfo> overplusImgList) {
        this.overplusImgList = overplusImgList;
    }

    public OverPlus_ChatModel() {
    }

    /**
     * Reads must match writeToParcel field for field. Reordering, adding or removing a field on
     * only one side shifts every later value into the wrong field.
     */
    protected OverPlus_ChatModel(Parcel in) {
        overplusId = in.readString();
        overplusType = in.readString();
        overplusTitle = in.readString();
        fromCity = in.readString();
        goCity = in.readString();
        startTime = in.readString();
        backTime = in.readString();
        validTime = in.readString();
        discountPrice = in.readString();
        seats = in.readString();
        // readList appends into an existing list rather than creating one, so a fresh list is made
        // first. Without it, the items would be added to the field's initial list.
        overplusImgList = new ArrayList<>();
        // The class loader is needed because readList rebuilds each element from the type recorded
        // for it when written.
        in.readList(overplusImgList, OverPlusImageInfo.class.getClassLoader());
        // A null publisher is written as a null marker, and readParcelable returns null for it, so
        // the field may be null after unparceling.
        publisher =in.readParcelable(PublishUserInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(overplusId);
        dest.writeString(overplusType);
        dest.writeString(overplusTitle);
        dest.writeString(fromCity);
        dest.writeString(goCity);
        dest.writeString(startTime);
        dest.writeString(backTime);
        dest.writeString(validTime);
        dest.writeString(discountPrice);
        dest.writeString(seats);
        // writeList records each element with its runtime type, so every OverPlusImageInfo must be
        // a type Parcel can write.
        dest.writeList(overplusImgList);
        dest.writeParcelable(publisher, flags);
    }

    /**
     * Android finds this static field by name to rebuild instances and arrays.
     */
    public static final Creator<OverPlus_ChatModel> CREATOR = new Creator<OverPlus_ChatModel>() {
        @Override
        public OverPlus_ChatModel createFromParcel(Parcel in) {
            return new OverPlus_ChatModel(in);
        }

        @Override
        public OverPlus_ChatModel[] newArray(int size) {
            return new OverPlus_ChatModel[size];
        }
    };
}
