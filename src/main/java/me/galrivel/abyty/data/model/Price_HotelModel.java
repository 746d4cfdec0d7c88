/*
 * Carries one hotel price entry: ids (hId, rId, uid, pId), the room-type name, two breakfast
 * strings, three price strings, a description and a nested ClearModel. It passes between Android
 * components as a Parcelable. writeToParcel writes eleven strings and then the ClearModel, and the
 * Parcel constructor reads them back in exactly that order, so the two lists must stay in step.
 * CREATOR wraps that constructor for the framework.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Price_HotelModel implements Parcelable {
    String hId;
    String pId;
    String pName;  //房型名称拼接字符串
    String  pBreakFirst; // 早餐，实际为 T 或者 F 吧
    /**
     * pBreakFirst and pBreakFirstV are two separate strings that are stored and parcelled
     * independently. Nothing here derives one from the other.
     */
    String  pBreakFirstV;
    String pSPrice;
    String pGPrice;
    String pFPrice;
    String pDesc;
    ClearModel clearInfo;
    String rId;
    String uid;

    public String getrId() {
        return rId;
    }

    public void setrId(String rId) {
        this.rId = rId;
    }

    public String gethId() {
        return hId;
    }

    public void sethId(String hId) {
        this.hId = hId;
    }

    public ClearModel getClearInfo() {
        return clearInfo;
    }

    public void setClearInfo(ClearModel clearInfo) {
        this.clearInfo = clearInfo;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getpBreakFirst() {
        return pBreakFirst;
    }

    public void setpBreakFirst(String pBreakFirst) {
        this.pBreakFirst = pBreakFirst;
    }

    public String getpSPrice() {
        return pSPrice;
    }

    public void setpSPrice(String pSPrice) {
        this.pSPrice = pSPrice;
    }

    public String getpGPrice() {
        return pGPrice;
    }

    public void setpGPrice(String pGPrice) {
        this.pGPrice = pGPrice;
    }

    public String getpFPrice() {
        return pFPrice;
    }

    public void setpFPrice(String pFPrice) {
        this.pFPrice = pFPrice;
    }

    public String getpDesc() {
        return pDesc;
    }

    public void setpDesc(String pDesc) {
        this.pDesc = pDesc;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public Price_HotelModel() {
    }

    public String getpBreakFirstV() {
        return pBreakFirstV;
    }

    public void setpBreakFirstV(String pBreakFirstV) {
        this.pBreakFirstV = pBreakFirstV;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order (hId, rId, uid first) differs from the order the fields are declared in. Only
        // the match with the Parcel constructor matters.
        dest.writeString(this.hId);
        dest.writeString(this.rId);
        dest.writeString(this.uid);
        dest.writeString(this.pId);
        dest.writeString(this.pName);
        dest.writeString(this.pBreakFirst);
        dest.writeString(this.pBreakFirstV);
        dest.writeString(this.pSPrice);
        dest.writeString(this.pGPrice);
        dest.writeString(this.pFPrice);
        dest.writeString(this.pDesc);
        // writeParcelable records the concrete class name before the data, or a null marker when
        // clearInfo is null. A missing ClearModel therefore comes back as null rather than as an
        // empty object.
        dest.writeParcelable(this.clearInfo, flags);
    }

    /**
     * Public, unlike PriceModel's Parcel constructor, so other code may call it directly with a
     * Parcel positioned at this object's data.
     */
    public Price_HotelModel(Parcel in) {
        this.hId = in.readString();
        this.rId = in.readString();
        this.uid = in.readString();
        this.pId = in.readString();
        this.pName = in.readString();
        this.pBreakFirst = in.readString();
        this.pBreakFirstV = in.readString();
        this.pSPrice = in.readString();
        this.pGPrice = in.readString();
        this.pFPrice = in.readString();
        this.pDesc = in.readString();
        // ClearModel's class loader is passed so the nested object's CREATOR can be found while
        // unparcelling. This read must stay last to match writeToParcel.
        this.clearInfo = in.readParcelable(ClearModel.class.getClassLoader());
    }

    public static final Parcelable.Creator<Price_HotelModel> CREATOR = new Parcelable.Creator<Price_HotelModel>() {
        @Override
        public Price_HotelModel createFromParcel(Parcel source) {
            return new Price_HotelModel(source);
        }

        @Override
        public Price_HotelModel[] newArray(int size) {
            return new Price_HotelModel[size];
        }
    };

}
