/*
 * Wraps one search result as a type string plus a ResultItemInfo, and moves both through a Parcel
 * in the order type, then item.
 */
package me.galrivel.abyty.data.model.hotel;

import android.os.Parcel;
import android.os.Parcelable;

public class NcHotelResultModel implements Parcelable {
    /**
     * Two string values for type. Nothing in this class compares type against them, so any string
     * is kept as given.
     */
    public static final String SEARCH_TYPE_HOTEL = "hotel";
    public static final String SEARCH_TYPE_LANDMARH = "landmark";


    String type;
    ResultItemInfo item;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ResultItemInfo getItem() {
        return item;
    }

    public void setItem(ResultItemInfo item) {
        this.item = item;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
        // writeParcelable records the item's class name before its contents, and it also accepts a
        // null item.
        dest.writeParcelable(this.item, flags);
    }

    public NcHotelResultModel() {
    }

    protected NcHotelResultModel(Parcel in) {
        this.type = in.readString();
        // The class loader of ResultItemInfo is used to resolve the class name that
        // writeParcelable stored.
        this.item = in.readParcelable(ResultItemInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<NcHotelResultModel> CREATOR = new Parcelable.Creator<NcHotelResultModel>() {
        @Override
        public NcHotelResultModel createFromParcel(Parcel source) {
            return new NcHotelResultModel(source);
        }

        @Override
        public NcHotelResultModel[] newArray(int size) {
            return new NcHotelResultModel[size];
        }
    };
}
