/*
 * Describes one product attached to a chat message as a single flat record. It has separate field
 * groups for a route (proId, mTitle, proImage, proPrice), a scenic ticket (the s fields) and a
 * hotel (the h fields). Callers tell the kind apart by which id is non-empty; nothing here makes
 * sure only one group is filled. getDetailUrl appends query parameters built from the app's user
 * token and proId to the stored base URL. The record round-trips through a Parcel, with
 * writeToParcel and the Parcel constructor handling all twenty-one fields in the same order.
 */
package me.galrivel.abyty.rong.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import me.galrivel.abyty.AppContext;

public class Chat_ProductModel implements Parcelable {
    /**
     * 清仓产品ID
     */
    String cpId;
    /**
     * 清仓产品线路ID
     */
    String proId;
    /**
     * 清仓产品线路名称
     */
    String mTitle;

    /**
     * 清仓产品线路封面图片
     */
    String proImage;
    /**
     * 清仓产品线路标价
     */
    String proPrice;

    /**
     * 清仓产品门票ID
     */
    String sId;
    /**
     *  清仓产品门票名称
     */
    String sName;
    /**
     *  清仓产品门票门票封面图片
     */
    String sFaceImg;
    /**
     *  清仓产品门票城市名称
     */
    String sCityName;
    /**
     * 清仓产品门票地址
     */
    String sAddress;
    /**
     * 清仓产品门票星级
     */
    String sStarlevel;
    /**
     *  清仓产品门票价格
     */
    String sPrice;
    /**
     * 清仓产品酒店ID
     */
    String hId;
    /**
     * 清仓产品酒店名称
     */
    String hName;
    /**
     * 清仓产品酒店封面图片
     */
    String hFaceImg;
    /**
     * 清仓产品酒店星级
     */
    String hStarlevel;
    /**
     * 清仓产品酒店所属城市名称
     */
    String hCityName;

    /**
     * 清仓产品酒店地址
     */
    String hAddress;
    /**
     * 清仓产品酒店价格
     */
    String hPrice;
    /**
     * Base URL as stored; callers read it through getDetailUrl, which adds the query parameters.
     */
    String detailUrl;

    /**
     * Boolean flag that passes through the Parcel as a single byte.
     */
    boolean isAskPrcie;

    public boolean isAskPrcie() {
        return isAskPrcie;
    }

    public void setAskPrcie(boolean askPrcie) {
        isAskPrcie = askPrcie;
    }

    public String getDetailUrl() {
        // Returns a null or empty URL unchanged, so nothing is appended to a missing URL;
        // otherwise it appends getDetailParams(). Example: detailUrl "/detail" with proId "12"
        // gives "/detail?token=<user token>&proId=12". The parameters are rebuilt on each call, so
        // they follow the current token and proId.
        return TextUtils.isEmpty(detailUrl)? detailUrl :detailUrl +getDetailParams();
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getProImage() {
        return proImage;
    }

    public void setProImage(String proImage) {
        this.proImage = proImage;
    }

    public String getProPrice() {
        return proPrice;
    }

    public void setProPrice(String proPrice) {
        this.proPrice = proPrice;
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

    public String getsPrice() {
        return sPrice;
    }

    public void setsPrice(String sPrice) {
        this.sPrice = sPrice;
    }

    public String gethId() {
        return hId;
    }

    public void sethId(String hId) {
        this.hId = hId;
    }

    public String gethName() {
        return hName;
    }

    public void sethName(String hName) {
        this.hName = hName;
    }

    public String gethFaceImg() {
        return hFaceImg;
    }

    public void sethFaceImg(String hFaceImg) {
        this.hFaceImg = hFaceImg;
    }

    public String gethStarlevel() {
        return hStarlevel;
    }

    public void sethStarlevel(String hStarlevel) {
        this.hStarlevel = hStarlevel;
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

    public String gethPrice() {
        return hPrice;
    }

    public void sethPrice(String hPrice) {
        this.hPrice = hPrice;
    }

    /**
     * Required by Parcelable: rebuilds instances through the protected Parcel constructor and
     * allocates typed arrays.
     */
    public static final Creator<Chat_ProductModel> CREATOR = new Creator<Chat_ProductModel>() {
        public Chat_ProductModel createFromParcel(Parcel source) {
            return new Chat_ProductModel(source);
        }

        public Chat_ProductModel[] newArray(int size) {
            return new Chat_ProductModel[size];
        }
    };

    /**
     * No-arg constructor for filling the record through the setters.
     */
    public Chat_ProductModel() {
    }

    /**
     * Takes the token AppContext holds at call time and the route id proId, whatever kind of
     * product the record holds.
     */
    private String getDetailParams(){
        return String.format("?token=%s&proId=%s", AppContext.getInstance().getUser_token(),proId);
    }

    @Override
    public int describeContents() {
        // None of the written values are file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order defines the Parcel layout and must match the Parcel constructor exactly;
        // adding a field to only one of the two shifts every value read after it.
        dest.writeString(this.cpId);
        dest.writeString(this.proId);
        dest.writeString(this.mTitle);
        dest.writeString(this.proImage);
        dest.writeString(this.proPrice);
        dest.writeString(this.sId);
        dest.writeString(this.sName);
        dest.writeString(this.sFaceImg);
        dest.writeString(this.sCityName);
        dest.writeString(this.sAddress);
        dest.writeString(this.sStarlevel);
        dest.writeString(this.sPrice);
        dest.writeString(this.hId);
        dest.writeString(this.hName);
        dest.writeString(this.hFaceImg);
        dest.writeString(this.hStarlevel);
        dest.writeString(this.hCityName);
        dest.writeString(this.hAddress);
        dest.writeString(this.hPrice);
        dest.writeString(this.detailUrl);
        // The flag is stored as byte 1 for true and 0 for false.
        dest.writeByte(this.isAskPrcie ? (byte) 1 : (byte) 0);
    }

    protected Chat_ProductModel(Parcel in) {
        this.cpId = in.readString();
        this.proId = in.readString();
        this.mTitle = in.readString();
        this.proImage = in.readString();
        this.proPrice = in.readString();
        this.sId = in.readString();
        this.sName = in.readString();
        this.sFaceImg = in.readString();
        this.sCityName = in.readString();
        this.sAddress = in.readString();
        this.sStarlevel = in.readString();
        this.sPrice = in.readString();
        this.hId = in.readString();
        this.hName = in.readString();
        this.hFaceImg = in.readString();
        this.hStarlevel = in.readString();
        this.hCityName = in.readString();
        this.hAddress = in.readString();
        this.hPrice = in.readString();
        this.detailUrl = in.readString();
        // Any non-zero byte reads back as true.
        this.isAskPrcie = in.readByte() != 0;
    }
}
