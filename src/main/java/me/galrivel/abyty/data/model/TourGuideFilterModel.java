/*
 * Holds a set of tour-guide filter choices and carries them between Android components as a
 * Parcelable. writeToParcel writes the ten fields in a fixed order, and the private Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so adding or
 * reordering a field means changing both together. getSex and setSex translate between the code
 * stored in aac004 and the labels "男" and "女", while getNickName and setNickName read and write
 * aac005 directly.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TourGuideFilterModel implements Parcelable {
    String aac004;
    /**
     * The list fields start as empty lists because the Parcel constructor calls readStringList,
     * which fills an existing list in place rather than creating one, so a null list there would
     * throw while reading.
     */
    List<String> vsLanguges = new ArrayList<>();
    List<String> vsServFee = new ArrayList<>();
    List<String> vsBranched = new ArrayList<>();
    String vsJobType;
    List<String> vsJobYears = new ArrayList<>();
    String vsRoadLines;
    String aac005;
    String cityId;
    String cityName;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here is the parcel layout: one string, three string lists, one string, one list,
     * then four strings, matched step by step by the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.aac004);
        dest.writeStringList(this.vsLanguges);
        dest.writeStringList(this.vsServFee);
        dest.writeStringList(this.vsBranched);
        dest.writeString(this.vsJobType);
        dest.writeStringList(this.vsJobYears);
        dest.writeString(this.vsRoadLines);
        dest.writeString(this.aac005);
        dest.writeString(this.cityId);
        dest.writeString(this.cityName);
    }

    public TourGuideFilterModel() {
    }

    /**
     * Reads in exactly the write order, filling each field's initial empty list in place; for
     * example, a written language list of two entries yields a vsLanguges of those same two
     * entries.
     */
    private TourGuideFilterModel(Parcel in) {
        this.aac004 = in.readString();
        in.readStringList(this.vsLanguges);
        in.readStringList(this.vsServFee);
        in.readStringList(this.vsBranched);
        this.vsJobType = in.readString();
        in.readStringList(this.vsJobYears);
        this.vsRoadLines = in.readString();
        this.aac005 = in.readString();
        this.cityId = in.readString();
        this.cityName = in.readString();
    }

    public static final Parcelable.Creator<TourGuideFilterModel> CREATOR = new Parcelable.Creator<TourGuideFilterModel>() {
        @Override
        public TourGuideFilterModel createFromParcel(Parcel source) {
            return new TourGuideFilterModel(source);
        }

        @Override
        public TourGuideFilterModel[] newArray(int size) {
            return new TourGuideFilterModel[size];
        }
    };

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getNickName() {
        return aac005;
    }

    public void setNickName(String nickName) {
        this.aac005 = nickName;
    }

    /**
     * Returns null or empty input unchanged, maps "1" to "男" and "0" to "女", and passes any other
     * code through as it is, so a stored "2" comes back as "2".
     */
    public String getSex() {
        if (TextUtils.isEmpty(aac004)) {
            return aac004;
        }
        switch (aac004) {
            case "1":
                return "男";
            case "0":
                return "女";
            default:
                return aac004;
        }
    }

    /**
     * Does the reverse of getSex: empty input clears the code to null, "男" stores "1" and "女"
     * stores "0", while any other text leaves the previous code in place rather than storing the
     * text.
     */
    public void setSex(String sex) {
        if (TextUtils.isEmpty(sex)) {
            this.aac004 = null;
            return;
        }
        switch (sex) {
            case "男":
                this.aac004 = "1";
                break;
            case "女":
                this.aac004 = "0";
                break;
        }

    }

    public List<String> getVsLanguges() {
        return vsLanguges;
    }

    /**
     * Stores the caller's list reference itself, so later changes the caller makes to that list
     * also appear here and in what writeToParcel writes.
     */
    public void setVsLanguges(List<String> vsLanguges) {
        this.vsLanguges = vsLanguges;
    }

    public List<String> getVsServFee() {
        return vsServFee;
    }

    public void setVsServFee(List<String> vsServFee) {
        this.vsServFee = vsServFee;
    }

    public List<String> getVsBranched() {
        return vsBranched;
    }

    public void setVsBranched(List<String> vsBranched) {
        this.vsBranched = vsBranched;
    }

    public String getVsJobType() {
        return vsJobType;
    }

    public void setVsJobType(String vsJobType) {
        this.vsJobType = vsJobType;
    }

    public List<String> getVsJobYears() {
        return vsJobYears;
    }

    public void setVsJobYears(List<String> vsJobYears) {
        this.vsJobYears = vsJobYears;
    }

    public String getVsRoadLines() {
        return vsRoadLines;
    }

    public void setVsRoadLines(String vsRoadLines) {
        this.vsRoadLines = vsRoadLines;
    }
}
