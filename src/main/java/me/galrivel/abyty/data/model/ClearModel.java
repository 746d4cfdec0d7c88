/*
 * Holds a clearance's ID, title, availability flag, start and end dates, quantity, description and
 * price, all as strings. It is a Parcelable so it can be nested in other Parcels, as
 * BargainPrice_HotelModel does with clearInfo. writeToParcel and the protected Parcel constructor
 * keep the same order for all eight fields.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ClearModel implements Parcelable {
    /**
     * 清仓ID
     */
    String clearId;
    /**
     * 清仓标题
     */
    String clearTitle;
    /**
     * 是否可以清仓
     */
    String isClear;
    /**
     * 开始时间
     */
    String startDate;
    /**
     * 结束时间
     */
    String endDate;
    /**
     * 清仓数量
     */
    String clearNum;
    /**
     * 清仓说明
     */
    String clearDesc;
    /**
     * 清仓价格
     */
    String clearPrice;

    /**
     * Price and quantity are kept as strings, with no numeric check here.
     */
    public String getClearPrice() {
        return clearPrice;
    }

    public void setClearPrice(String clearPrice) {
        this.clearPrice = clearPrice;
    }

    public String getClearNum() {
        return clearNum;
    }

    public void setClearNum(String clearNum) {
        this.clearNum = clearNum;
    }

    public String getClearDesc() {
        return clearDesc;
    }

    public void setClearDesc(String clearDesc) {
        this.clearDesc = clearDesc;
    }

    public String getClearId() {
        return clearId;
    }

    public void setClearId(String clearId) {
        this.clearId = clearId;
    }

    public String getIsClear() {
        return isClear;
    }

    public void setIsClear(String isClear) {
        this.isClear = isClear;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getClearTitle() {
        return clearTitle;
    }

    public void setClearTitle(String clearTitle) {
        this.clearTitle = clearTitle;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /**
     * Leaves all eight fields null; writeString accepts null, and readString returns it as null.
     */
    public ClearModel() {
    }

    @Override
    public int describeContents() {
        // 0 marks the written data as holding no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // isClear is written second, before clearTitle, although it is declared third; the
        // constructor follows this written order, not the declaration order.
        dest.writeString(this.clearId);
        dest.writeString(this.isClear);
        dest.writeString(this.clearTitle);
        dest.writeString(this.startDate);
        dest.writeString(this.endDate);
        dest.writeString(this.clearNum);
        dest.writeString(this.clearDesc);
        dest.writeString(this.clearPrice);
    }

    protected ClearModel(Parcel in) {
        this.clearId = in.readString();
        this.isClear = in.readString();
        this.clearTitle = in.readString();
        this.startDate = in.readString();
        this.endDate = in.readString();
        this.clearNum = in.readString();
        this.clearDesc = in.readString();
        this.clearPrice = in.readString();
    }

    /**
     * Android finds this static CREATOR when unparceling, for example when BargainPrice_HotelModel
     * reads clearInfo with ClearModel's class loader.
     */
    public static final Creator<ClearModel> CREATOR = new Creator<ClearModel>() {
        @Override
        public ClearModel createFromParcel(Parcel source) {
            return new ClearModel(source);
        }

        @Override
        public ClearModel[] newArray(int size) {
            return new ClearModel[size];
        }
    };
}
