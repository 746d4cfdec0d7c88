/*
 * Collects hotel filter conditions: star level, city, a price string, and lists of brands, topics,
 * facilities and prices. It is Parcelable, with writeToParcel and the Parcel constructor using the
 * same seven-value order. isHasWhere reports whether any condition is set.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HotelWhereModel implements Parcelable{

    String hStarlevel;
    String hPrice;
    /**
     * The list fields start empty, which lets isHasWhere call size() on a fresh instance.
     */
    List<String> priceList = new ArrayList<>();
    /**
     * 酒店品牌
     */
    List<String> hBrand = new ArrayList<>();
    /**
     * 酒店主题
     */
    List<String> hTopicName=new ArrayList<>();
    /**
     * 酒店城市名
     */
    String cityName;
    /**
     * 酒店服务上的属性
     */
    List<String> hFacName = new ArrayList<>();

    public List<String> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<String> priceList) {
        this.priceList = priceList;
    }

    public String gethStarlevel() {
        return hStarlevel;
    }

    public void sethStarlevel(String hStarlevel) {
        this.hStarlevel = hStarlevel;
    }

    public List<String> gethBrand() {
        return hBrand;
    }

    public void sethBrand(List<String> hBrand) {
        this.hBrand = hBrand;
    }

    public List<String> gethTopicName() {
        return hTopicName;
    }

    public void sethTopicName(List<String> hTopicName) {
        this.hTopicName = hTopicName;
    }

    /**
     * The accessors named hCityName map to the field cityName, and those named hFaceName map to
     * hFacName.
     */
    public String gethCityName() {
        return cityName;
    }

    public void sethCityName(String hCityName) {
        this.cityName = hCityName;
    }

    public List<String> gethFaceName() {
        return hFacName;
    }

    public void sethFaceName(List<String> hFaceName) {
        this.hFacName = hFaceName;
    }

    public String gethPrice() {
        return hPrice;
    }

    public void sethPrice(String hPrice) {
        this.hPrice = hPrice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is not the declaration order: hPrice and priceList come last. The
        // Parcel constructor follows this order.
        dest.writeString(this.hStarlevel);
        dest.writeStringList(this.hBrand);
        dest.writeStringList(this.hTopicName);
        dest.writeString(this.cityName);
        dest.writeStringList(this.hFacName);
        dest.writeString(this.hPrice);
        dest.writeStringList(this.priceList);
    }

    public HotelWhereModel() {
    }

    protected HotelWhereModel(Parcel in) {
        this.hStarlevel = in.readString();
        this.hBrand = in.createStringArrayList();
        this.hTopicName = in.createStringArrayList();
        this.cityName = in.readString();
        this.hFacName = in.createStringArrayList();
        this.hPrice = in.readString();
        this.priceList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<HotelWhereModel> CREATOR = new Parcelable.Creator<HotelWhereModel>() {
        @Override
        public HotelWhereModel createFromParcel(Parcel source) {
            return new HotelWhereModel(source);
        }

        @Override
        public HotelWhereModel[] newArray(int size) {
            return new HotelWhereModel[size];
        }
    };

    /**
     * Returns true as soon as one condition is present: a non-empty star level or city, or at
     * least one entry in the brand, topic, facility or price lists. For example, if everything is
     * empty except priceList, which holds one entry, the result is true. The hPrice string does
     * not take part in the check. Every list must be non-null here, because size() is called on
     * each one.
     */
    public boolean isHasWhere(){
        return  !TextUtils.isEmpty(hStarlevel)||hBrand.size()>0||hTopicName.size()>0||
                !TextUtils.isEmpty(cityName)||hFacName.size()>0||priceList.size()>0;
    }
}
