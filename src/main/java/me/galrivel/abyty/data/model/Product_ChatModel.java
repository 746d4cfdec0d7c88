/*
 * Holds a compact product summary (type, id, title, cover image, price and detail URL) and passes
 * it between Android components as a Parcelable. getDetailUrl adds the current user token and pId
 * to the stored URL at call time, and writeToParcel and the Parcel constructor handle the six
 * fields in one fixed order.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import me.galrivel.abyty.AppContext;

/**
 * 描述：聊天产品
 */
public class Product_ChatModel implements Parcelable{

    String pType;
    String pId;
    String pTitle;
    String pFacImg;
    String price;
    String detailUrl;

    /**
     * A null or empty URL is returned unchanged. Otherwise "detail" with token "t1" and pId "7"
     * becomes "detail?token=t1&proId=7", so pId is sent under the key proId. A null token or pId
     * shows up as the text null.
     */
    public String getDetailUrl() {

        return TextUtils.isEmpty(detailUrl)  ? detailUrl :  detailUrl + getDetailParams();
    }

    private String getDetailParams() {

        return String.format("?token=%s&proId=%s", AppContext.getInstance().getUser_token(),pId);
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getpType() {
        return pType;
    }

    public void setpType(String pType) {
        this.pType = pType;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getpTitle() {
        return pTitle;
    }

    public void setpTitle(String pTitle) {
        this.pTitle = pTitle;
    }

    public String getpFacImg() {
        return pFacImg;
    }

    public void setpFacImg(String pFacImg) {
        this.pFacImg = pFacImg;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Product_ChatModel(){

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These six writes must match the constructor below field for field and in order, or every
        // later read picks up the wrong value.
        dest.writeString(this.pType);
        dest.writeString(this.pId);
        dest.writeString(this.pTitle);
        dest.writeString(this.pFacImg);
        dest.writeString(this.price);
        dest.writeString(this.detailUrl);
    }

    protected Product_ChatModel(Parcel in) {
        this.pType = in.readString();
        this.pId = in.readString();
        this.pTitle = in.readString();
        this.pFacImg = in.readString();
        this.price = in.readString();
        this.detailUrl = in.readString();
    }

    public static final Creator<Product_ChatModel> CREATOR = new Creator<Product_ChatModel>() {
        @Override
        public Product_ChatModel createFromParcel(Parcel source) {
            return new Product_ChatModel(source);
        }

        @Override
        public Product_ChatModel[] newArray(int size) {
            return new Product_ChatModel[size];
        }
    };
}
