/*
 * Represents one hotel listing, with descriptive fields, price strings, counters and two string
 * lists, and implements Parcelable. writeToParcel writes twenty-nine values, and the Parcel
 * constructor reads them back one for one. That shared order, not the order the fields are
 * declared in, is the format: detailUrl, hOrgImage, cpName, cpId and publishTime come last in both
 * methods. CREATOR rebuilds instances through that constructor. The String constants give the
 * expected values for the sale and collect states, but nothing in the class applies them.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class HotelModel implements Parcelable {
    /**
     * 正在实时清仓
     */
    public static final String HOTEL_HAS_SALE = "1";
    /**
     * 清仓已结束
     */
    public static final String HOTEL_NO_SALE = "2";

    /**
     * The collect codes share the values "1" and "2" with the sale codes, so only the context
     * tells them apart.
     */
    public static final String START_COLLECT = "1";
    public static final String CANCEL_COLLECT = "2";


    String detailUrl;//h5页面地址
    String hOrgImage;//酒店原图
    String cpName;
    String cpId;

    String hId;
    String uid;
    String userId;
    String hName;
    String isClear;//1 清仓；2不清仓

    public String getIsClear() {
        return isClear;
    }

    public void setIsClear(String isClear) {
        this.isClear = isClear;
    }

    String hStarlevel;
    String hBrand;
    /**
     * This starts as an empty list, but the Parcel constructor replaces it with the result of
     * createStringArrayList. That result is null if null was written, so the list can be null
     * after a round trip.
     */
    List<String> hTopicName =new ArrayList<>();
    String hCityName;
    String hAddress;
    String hDesc;
    /**
     * All prices and counts are kept as strings, so any arithmetic or sorting must parse them
     * first.
     */
    String hPrice;
    String hOpen;
    List<String> hServices = new ArrayList<>();
    String hTel;
    String hState;//0:即将上市;1:正在出售;2:已经下架
    String readCnt;//阅读量
    String shareCnt;
    String updateTime;
    String hFaceImg;
    String collectCnt;
    String clearPrice;
    String sPrice;
    String dPrice;
    String publishTime;

    public static final Parcelable.Creator<HotelModel> CREATOR = new Parcelable.Creator<HotelModel>() {
        @Override
        public HotelModel createFromParcel(Parcel source) {
            return new HotelModel(source);
        }
        @Override
        public HotelModel[] newArray(int size) {
            return new HotelModel[size];
        }
    };

    public HotelModel() {
    }

    /**
     * Each read must sit at the same position as its write in writeToParcel. For example, the
     * eighth value is the hTopicName list, read with createStringArrayList to match
     * writeStringList. Reading it with readString would shift every later field.
     */
    protected HotelModel(Parcel in) {
        this.hId = in.readString();
        this.uid = in.readString();
        this.userId = in.readString();
        this.hName = in.readString();
        this.isClear = in.readString();
        this.hStarlevel = in.readString();
        this.hBrand = in.readString();
        this.hTopicName = in.createStringArrayList();
        this.hCityName = in.readString();
        this.hAddress = in.readString();
        this.hDesc = in.readString();
        this.hPrice = in.readString();
        this.hOpen = in.readString();
        this.hServices = in.createStringArrayList();
        this.hTel = in.readString();
        this.hState = in.readString();
        this.readCnt = in.readString();
        this.shareCnt = in.readString();
        this.updateTime = in.readString();
        this.hFaceImg = in.readString();
        this.collectCnt = in.readString();
        this.clearPrice = in.readString();
        this.sPrice = in.readString();
        this.dPrice = in.readString();
        this.detailUrl = in.readString();
        this.hOrgImage = in.readString();
        this.cpName = in.readString();
        this.cpId = in.readString();
        this.publishTime = in.readString();
    }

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

    public String gethOrgImage() {
        return hOrgImage;
    }

    public void sethOrgImage(String hOrgImage) {
        this.hOrgImage = hOrgImage;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getClearPrice() {
        return clearPrice;
    }

    public void setClearPrice(String clearPrice) {
        this.clearPrice = clearPrice;
    }

    public String getsPrice() {
        return sPrice;
    }

    public void setsPrice(String sPrice) {
        this.sPrice = sPrice;
    }

    public String getdPrice() {
        return dPrice;
    }

    public void setdPrice(String dPrice) {
        this.dPrice = dPrice;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String gethFaceImg() {
        return hFaceImg;
    }

    public void sethFaceImg(String hFaceImg) {
        this.hFaceImg = hFaceImg;
    }

    public String gethId() {
        return hId;
    }

    public void sethId(String hId) {
        this.hId = hId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String gethName() {
        return hName;
    }

    public void sethName(String hName) {
        this.hName = hName;
    }

    public String gethStarlevel() {
        return hStarlevel;
    }

    public void sethStarlevel(String hStarlevel) {
        this.hStarlevel = hStarlevel;
    }

    public String gethBrand() {
        return hBrand;
    }

    public void sethBrand(String hBrand) {
        this.hBrand = hBrand;
    }

    /**
     * Returns the live list without copying it, so changes made by the caller affect this model.
     */
    public List<String> gethTopicName() {
        return hTopicName;
    }

    public void sethTopicName(List<String> hTopicName) {
        this.hTopicName = hTopicName;
    }

    public String gethCityName() {
        return hCityName;
    }

    public void sethCityName(String hCityName) {
        this.hCityName = hCityName;
    }

    public String gethAddress() {
        return hAddress;
    }

    public void sethAddress(String hAddress) {
        this.hAddress = hAddress;
    }

    public String gethDesc() {
        return hDesc;
    }

    public void sethDesc(String hDesc) {
        this.hDesc = hDesc;
    }

    public String gethPrice() {
        return hPrice;
    }

    public void sethPrice(String hPrice) {
        this.hPrice = hPrice;
    }

    public String gethOpen() {
        return hOpen;
    }

    public void sethOpen(String hOpen) {
        this.hOpen = hOpen;
    }

    public List<String> gethServices() {
        return hServices;
    }

    public void sethServices(List<String> hServices) {
        this.hServices = hServices;
    }

    public String gethTel() {
        return hTel;
    }

    public void sethTel(String hTel) {
        this.hTel = hTel;
    }

    public String gethState() {
        return hState;
    }

    public void sethState(String hState) {
        this.hState = hState;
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

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getCollectCnt() {
        return collectCnt;
    }

    public void setCollectCnt(String collectCnt) {
        this.collectCnt = collectCnt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this sequence identical to the Parcel constructor. Fields added later, such as
        // publishTime, go at the end of both methods so the existing positions stay as they are.
        dest.writeString(this.hId);
        dest.writeString(this.uid);
        dest.writeString(this.userId);
        dest.writeString(this.hName);
        dest.writeString(this.isClear);
        dest.writeString(this.hStarlevel);
        dest.writeString(this.hBrand);
        dest.writeStringList(this.hTopicName);
        dest.writeString(this.hCityName);
        dest.writeString(this.hAddress);
        dest.writeString(this.hDesc);
        dest.writeString(this.hPrice);
        dest.writeString(this.hOpen);
        dest.writeStringList(this.hServices);
        dest.writeString(this.hTel);
        dest.writeString(this.hState);
        dest.writeString(this.readCnt);
        dest.writeString(this.shareCnt);
        dest.writeString(this.updateTime);
        dest.writeString(this.hFaceImg);
        dest.writeString(this.collectCnt);
        dest.writeString(this.clearPrice);
        dest.writeString(this.sPrice);
        dest.writeString(this.dPrice);
        dest.writeString(this.detailUrl);
        dest.writeString(this.hOrgImage);
        dest.writeString(this.cpName);
        dest.writeString(this.cpId);
        dest.writeString(this.publishTime);
    }

}
