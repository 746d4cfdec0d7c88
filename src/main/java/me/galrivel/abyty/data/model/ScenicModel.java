/*
 * Holds one scenic-spot record as twenty string fields with plain getters and setters, and lets
 * Android pass it between components as a Parcelable. writeToParcel and the Parcel constructor
 * form a pair. The constructor reads the fields back in exactly the order they were written, and
 * that order differs from the order the fields are declared in, so both methods must be edited
 * together. The CREATOR field is what the platform uses to rebuild instances and arrays from a
 * Parcel.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ScenicModel implements Parcelable {


    /**
     * These codes are String values, not ints, so they are matched by text equality against
     * whatever string carries the sale flag.
     */
    public static final String HOTEL_HAS_SALE = "1";//特惠
    public static final String HOTEL_NO_SALE = "2";//普通

    /**
     * The collect codes reuse the same "1"/"2" pair as the sale flags, so the two sets cannot be
     * told apart by value alone.
     */
    public static final String START_COLLECT = "1";//收藏
    public static final String CANCEL_COLLECT = "2";//取消收藏


    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    /**
     * The fields have package-private access, so classes in the same package can read and write
     * them without going through the accessors.
     */
    String publishTime;
    String cpName;
    String cpId;


    String detailUrl;

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    String clearPrice;

    public String getClearPrice() {
        return clearPrice;
    }

    public void setClearPrice(String clearPrice) {
        this.clearPrice = clearPrice;
    }

    public String getdPrice() {
        return dPrice;
    }

    public void setdPrice(String dPrice) {
        this.dPrice = dPrice;
    }

    /**
     * Like clearPrice and sPrice, this price is kept as text, so any arithmetic on it needs the
     * caller to parse it first.
     */
    String dPrice;//代理商价格
    String isClear;
    String userId;
    String sId;
    String sName;
    String sFaceImg;
    String sCityName;
    String sAddress;
    String sStarlevel;
    String sDesc;
    String readCnt;
    String shareCnt;
    String sState;
    String sPrice;
    String collectCnt;

    /**
     * Leaves every field null until the setters are called.
     */
    public ScenicModel() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getIsClear() {
        return isClear;
    }

    public void setIsClear(String isClear) {
        this.isClear = isClear;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsFaceImg() {
        return sFaceImg;
    }

    public void setsFaceImg(String sFaceImg) {
        this.sFaceImg = sFaceImg;
    }

    public String getsCityName() {
        return sCityName;
    }

    public void setsCityName(String sCityName) {
        this.sCityName = sCityName;
    }

    public String getsAddress() {
        return sAddress;
    }

    public void setsAddress(String sAddress) {
        this.sAddress = sAddress;
    }

    public String getsStarlevel() {
        return sStarlevel;
    }

    public void setsStarlevel(String sStarlevel) {
        this.sStarlevel = sStarlevel;
    }

    public String getsDesc() {
        return sDesc;
    }

    public void setsDesc(String sDesc) {
        this.sDesc = sDesc;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }

    public String getShareCnt() {
        return shareCnt;
    }

    public void setShareCnt(String shareCnt) {
        this.shareCnt = shareCnt;
    }

    public String getsState() {
        return sState;
    }

    public void setsState(String sState) {
        this.sState = sState;
    }

    public String getsPrice() {
        return sPrice;
    }

    public void setsPrice(String sPrice) {
        this.sPrice = sPrice;
    }

    public String getCollectCnt() {
        return collectCnt;
    }

    public void setCollectCnt(String collectCnt) {
        this.collectCnt = collectCnt;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.sId);
        dest.writeString(this.sName);
        dest.writeString(this.isClear);
        dest.writeString(this.sFaceImg);
        dest.writeString(this.sCityName);
        dest.writeString(this.sAddress);
        dest.writeString(this.sStarlevel);
        dest.writeString(this.sDesc);
        dest.writeString(this.readCnt);
        dest.writeString(this.shareCnt);
        dest.writeString(this.sState);
        dest.writeString(this.sPrice);
        dest.writeString(this.collectCnt);
        dest.writeString(this.clearPrice);
        dest.writeString(this.dPrice);
        dest.writeString(this.detailUrl);
        dest.writeString(this.cpName);
        dest.writeString(this.cpId);
        dest.writeString(this.publishTime);
    }

    /**
     * Reads the strings in the sequence writeToParcel wrote them. Swapping two reads would not
     * fail; each value would land in the wrong field, for example the name ending up in sId.
     */
    protected ScenicModel(Parcel in) {
        this.userId = in.readString();
        this.sId = in.readString();
        this.sName = in.readString();
        this.isClear = in.readString();
        this.sFaceImg = in.readString();
        this.sCityName = in.readString();
        this.sAddress = in.readString();
        this.sStarlevel = in.readString();
        this.sDesc = in.readString();
        this.readCnt = in.readString();
        this.shareCnt = in.readString();
        this.sState = in.readString();
        this.sPrice = in.readString();
        this.collectCnt = in.readString();
        this.clearPrice = in.readString();
        this.dPrice = in.readString();
        this.detailUrl = in.readString();
        this.cpName=in.readString();
        this.cpId=in.readString();
        this.publishTime=in.readString();
    }

    /**
     * The platform looks up this public static field by name when unmarshalling. newArray only
     * allocates the array, leaving each slot null.
     */
    public static final Parcelable.Creator<ScenicModel> CREATOR = new Parcelable.Creator<ScenicModel>() {
        @Override
        public ScenicModel createFromParcel(Parcel source) {
            return new ScenicModel(source);
        }

        @Override
        public ScenicModel[] newArray(int size) {
            return new ScenicModel[size];
        }
    };
}
