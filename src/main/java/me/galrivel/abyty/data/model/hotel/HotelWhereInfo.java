/*
 * Holds the parameters of a hotel search: stay details (adult, child and room counts, child ages,
 * check-in and check-out), list-search filters such as page, country, city, keyword, star, sort
 * code and landmark, and a hotel id for the detail lookup. Every value is a string, or a list of
 * strings for child ages, and is set through plain setters that do no checking. The class is
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor walk the fields in one fixed order that differs from the declaration order.
 */
package me.galrivel.abyty.data.model.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HotelWhereInfo implements Parcelable {
    //--酒店入住信息
    String AdultCount;
    /**
     * Counts are strings, so callers must parse them before any arithmetic. The setters accept any
     * text, including null or non-numeric values.
     */
    String ChildCount;
    String RoomCount;
    /**
     * Holds one string per child. Nothing here checks that the list size matches ChildCount.
     */
    List<String> ChildAges;
    String CheckIn;
    String CheckOut;
    //--列表搜索
    String countryRange;
    /**
     * The page number is kept as a string, like the counts, and is never incremented by this
     * class.
     */
    String pageIndex;
    String countyId;
    String cityId;
    String keyword;
    /**
     * CITYTYPE_HOME and CITYTYPE_FOREIGN below are the named values for this field. setCityType
     * still accepts any string.
     */
    String cityType;
    String star;
    String orderByCode;
    String landmarkId;
    //--详情搜索
    String hId;

    /**
     * Android calls this to recreate HotelWhereInfo objects from a Parcel and to size arrays of
     * them.
     */
    public static final Creator<HotelWhereInfo> CREATOR = new Creator<HotelWhereInfo>() {
        @Override
        public HotelWhereInfo createFromParcel(Parcel source) {
            return new HotelWhereInfo(source);
        }

        @Override
        public HotelWhereInfo[] newArray(int size) {
            return new HotelWhereInfo[size];
        }
    };

    public String gethId() {
        return hId;
    }

    public void sethId(String hId) {
        this.hId = hId;
    }

    public String getCountryRange() {
        return countryRange;
    }

    public void setCountryRange(String countryRange) {
        this.countryRange = countryRange;
    }

    public String getAdultCount() {
        return AdultCount;
    }

    public void setAdultCount(String adultCount) {
        AdultCount = adultCount;
    }

    public String getChildCount() {
        return ChildCount;
    }

    public void setChildCount(String childCount) {
        ChildCount = childCount;
    }

    public String getRoomCount() {
        return RoomCount;
    }

    public void setRoomCount(String roomCount) {
        RoomCount = roomCount;
    }

    public List<String> getChildAges() {
        return ChildAges;
    }

    public void setChildAges(List<String> childAges) {
        ChildAges = childAges;
    }

    public String getCheckIn() {
        return CheckIn;
    }

    public void setCheckIn(String checkIn) {
        CheckIn = checkIn;
    }

    public String getCheckOut() {
        return CheckOut;
    }

    public void setCheckOut(String checkOut) {
        CheckOut = checkOut;
    }

    public String getCityType() {
        return cityType;
    }

    public void setCityType(String cityType) {
        this.cityType = cityType;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getOrderByCode() {
        return orderByCode;
    }

    public void setOrderByCode(String orderByCode) {
        this.orderByCode = orderByCode;
    }

    public String getLandmarkId() {
        return landmarkId;
    }

    public void setLandmarkId(String landmarkId) {
        this.landmarkId = landmarkId;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getCountyId() {
        return countyId;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Named values for cityType. Compare them with equals, since cityType may come back from a
     * Parcel as a new String instance.
     */
    public static final String CITYTYPE_HOME = "home";
    public static final String CITYTYPE_FOREIGN = "foreign";

    public HotelWhereInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.hId);
        dest.writeString(this.AdultCount);
        dest.writeString(this.ChildCount);
        dest.writeString(this.RoomCount);
        // A null ChildAges is written as a null marker, and createStringArrayList restores it as
        // null.
        dest.writeStringList(this.ChildAges);
        dest.writeString(this.CheckIn);
        dest.writeString(this.CheckOut);
        dest.writeString(this.star);
        dest.writeString(this.orderByCode);
        dest.writeString(this.landmarkId);
        dest.writeString(this.pageIndex);
        dest.writeString(this.countyId);
        dest.writeString(this.cityId);
        dest.writeString(this.keyword);
        dest.writeString(this.cityType);
        dest.writeString(this.countryRange);
    }

    /**
     * Restores the fields in the order writeToParcel wrote them. Reading one out of place would
     * shift every later string into the wrong field.
     */
    protected HotelWhereInfo(Parcel in) {
        this.hId = in.readString();
        this.AdultCount = in.readString();
        this.ChildCount = in.readString();
        this.RoomCount = in.readString();
        this.ChildAges = in.createStringArrayList();
        this.CheckIn = in.readString();
        this.CheckOut = in.readString();
        this.star = in.readString();
        this.orderByCode = in.readString();
        this.landmarkId = in.readString();
        this.pageIndex = in.readString();
        this.countyId = in.readString();
        this.cityId = in.readString();
        this.keyword = in.readString();
        this.cityType = in.readString();
        this.countryRange = in.readString();
    }
}
