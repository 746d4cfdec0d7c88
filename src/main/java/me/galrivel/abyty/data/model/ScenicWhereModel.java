/*
 * Carries the filter choices for a scenic-spot search: a city, a price list, a star level and a
 * list of facility names. It can be parcelled between screens. isHasWhere reports whether any
 * filter is set, and the two lists start empty rather than null.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:滑动筛选Where
 */
public class ScenicWhereModel implements Parcelable {
    String cityName;
    List<String> priceList = new ArrayList<>();
    String sStarlevel;
    List<String> sFacName=new ArrayList<>();

    public ScenicWhereModel() {
    }

    /**
     * Reads in the order writeToParcel writes. createStringArrayList builds new list objects,
     * which replace the empty ones created by the field initializers.
     */
    protected ScenicWhereModel(Parcel in) {
        this.cityName = in.readString();
        this.priceList = in.createStringArrayList();
        this.sStarlevel = in.readString();
        this.sFacName = in.createStringArrayList();
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public List<String> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<String> priceList) {
        this.priceList = priceList;
    }

    public String getsStarlevel() {
        return sStarlevel;
    }

    public void setsStarlevel(String sStarlevel) {
        this.sStarlevel = sStarlevel;
    }

    public List<String> getsFaceName() {
        return sFacName;
    }

    public void setsFaceName(List<String> sFaceName) {
        this.sFacName = sFaceName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cityName);
        dest.writeStringList(this.priceList);
        dest.writeString(this.sStarlevel);
        dest.writeStringList(this.sFacName);
    }
    public boolean isHasWhere(){
        // Any single criterion is enough. TextUtils.isEmpty treats null and "" alike, so cityName
        // "" with a null sStarlevel and both lists empty gives false, while a single entry in
        // priceList alone gives true.
        if(!TextUtils.isEmpty(cityName)||!TextUtils.isEmpty(sStarlevel)||priceList.size()>0||sFacName.size()>0){
            return true;
        }
        else{
            return false;
        }
    }
    public static final Parcelable.Creator<ScenicWhereModel> CREATOR = new Parcelable.Creator<ScenicWhereModel>() {
        @Override
        public ScenicWhereModel createFromParcel(Parcel source) {
            return new ScenicWhereModel(source);
        }

        @Override
        public ScenicWhereModel[] newArray(int size) {
            return new ScenicWhereModel[size];
        }
    };
}
