/*
 * Describes one hotel price entry in a clearance. It holds IDs for hotel, price, clearance and
 * product, the product name, a breakfast option kept both as a SystemDefineValue and as the string
 * pBreakFirstV, three prices, a description and the linked ClearModel. It is a Parcelable whose
 * writeToParcel and public Parcel constructor share one fixed field order. The two nested objects
 * are written as Parcelables, one in the middle and one at the end.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class BargainPrice_HotelModel implements Parcelable{
    /**
     * 产品ID
     */
    String pId;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 清仓ID
     */
    String uid;

    public String getrId() {
        return rId;
    }

    public void setrId(String rId) {
        this.rId = rId;
    }

    /**
     * 价格ID
     */
    String rId;


    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    /**
     * 产品名称
     */
    String pName;
    /**
     * 是否含早(0.1.无早2双早3单早)
     */
    SystemDefineValue pBreakFirst;

    public String gethId() {
        return hId;
    }

    public void sethId(String hId) {
        this.hId = hId;
    }

    /**
     * 酒店ID
     */
    String hId;

    public String getpSPrice() {
        return pSPrice;
    }

    public void setpSPrice(String pSPrice) {
        this.pSPrice = pSPrice;
    }

    /**
     * 原价
     */
    String pSPrice;

    public String getpGPrice() {
        return pGPrice;
    }

    public void setpGPrice(String pGPrice) {
        this.pGPrice = pGPrice;
    }

    /**
     * 现价
     */
    String pGPrice;

    public String getpFPrice() {
        return pFPrice;
    }

    public void setpFPrice(String pFPrice) {
        this.pFPrice = pFPrice;
    }

    /**
     * 结算价
     */
    String pFPrice;

    public String getpDesc() {
        return pDesc;
    }

    public void setpDesc(String pDesc) {
        this.pDesc = pDesc;
    }

    /**
     * 描述
     */
    String pDesc;

    public ClearModel getClearInfo() {
        return clearInfo;
    }

    public void setClearInfo(ClearModel clearInfo) {
        this.clearInfo = clearInfo;
    }

    /**
     * clearInfo has no initializer, so it is null until it is set or unparceled; readParcelable
     * also returns null when null was written.
     */
    ClearModel clearInfo;

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public SystemDefineValue getpBreakFirst() {
        return pBreakFirst;
    }

    public void setpBreakFirst(SystemDefineValue pBreakFirst) {
        this.pBreakFirst = pBreakFirst;
    }

    public String getpBreakFirstV() {
        return pBreakFirstV;
    }

    public void setpBreakFirstV(String pBreakFirstV) {
        this.pBreakFirstV = pBreakFirstV;
    }

    /**
     * pBreakFirstV holds a string beside pBreakFirst; the two are stored independently, and
     * nothing here keeps them in step.
     */
    String pBreakFirstV;

    public BargainPrice_HotelModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is hId, rId, uid, pId, pName, then pBreakFirst as a Parcelable. The
        // constructor reads in the same order, so a new field must be added at the same position
        // on both sides.
        dest.writeString(this.hId);
        dest.writeString(this.rId);
        dest.writeString(this.uid);
        dest.writeString(this.pId);
        dest.writeString(this.pName);
        dest.writeParcelable(this.pBreakFirst, flags);
        dest.writeString(this.pBreakFirstV);
        dest.writeString(this.pSPrice);
        dest.writeString(this.pGPrice);
        dest.writeString(this.pFPrice);
        dest.writeString(this.pDesc);
        dest.writeParcelable(this.clearInfo, flags);
    }

    /**
     * This constructor is public, so code besides CREATOR can build an instance directly from a
     * Parcel positioned at the start of this entry's data.
     */
    public BargainPrice_HotelModel(Parcel in) {
        this.hId = in.readString();
        this.rId = in.readString();
        this.uid = in.readString();
        this.pId = in.readString();
        this.pName = in.readString();
        // SystemDefineValue's class loader lets readParcelable resolve the stored class name; a
        // null pBreakFirst comes back as null.
        this.pBreakFirst = in.readParcelable(SystemDefineValue.class.getClassLoader());
        this.pBreakFirstV = in.readString();
        this.pSPrice = in.readString();
        this.pGPrice = in.readString();
        this.pFPrice = in.readString();
        this.pDesc = in.readString();
        this.clearInfo = in.readParcelable(ClearModel.class.getClassLoader());

    }

    public static final Creator<BargainPrice_HotelModel> CREATOR = new Creator<BargainPrice_HotelModel>() {
        @Override
        public BargainPrice_HotelModel[] newArray(int size) {
            return new BargainPrice_HotelModel[size];
        }

        @Override
        public BargainPrice_HotelModel createFromParcel(Parcel source) {
            return new BargainPrice_HotelModel(source);
        }
    };
}
