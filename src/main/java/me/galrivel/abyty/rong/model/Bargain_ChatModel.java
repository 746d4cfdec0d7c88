/*
 * Holds one offer's data as carried inside chat messages: its publisher, ids, descriptive text,
 * cities, price, times, count, images and an attached product. It moves between components as a
 * Parcelable. Every scalar field is a plain String stored as given, with no parsing or checks.
 * writeToParcel and the Parcel constructor handle the fields in one fixed order, and CREATOR links
 * the two for Android's Parcel machinery.
 */
package me.galrivel.abyty.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.data.model.OverPlusImageInfo;

public class Bargain_ChatModel implements Parcelable {
    /**
     * Starts as an empty PublishUserInfo, so a newly built model has a non-null publisher; a model
     * read from a Parcel gets whatever was written, which may be null.
     */
    PublishUserInfo publisher = new PublishUserInfo();

    String proId;
    String clearId;
    String day;
    String clearType;
    String clearDesc;
    String clearTitle;
    String clearGrade;
    String  fromCity;
    String  goCity;
    String discountPrice;
    String startTime;
    String backTime;

    String clearStart;
    String validTime;

    String clearNum;

    /**
     * Starts as an empty list; the setter stores the passed list itself rather than a copy.
     */
    List<OverPlusImageInfo> clearImgList = new ArrayList<>();
    /**
     * Starts as an empty product, and like the publisher it is replaced by whatever the Parcel
     * holds when the model is read back.
     */
    Chat_ProductModel productInfo = new Chat_ProductModel();

    /**
     * No-arg constructor for building the model field by field through the setters.
     */
    public Bargain_ChatModel() {

    }

    public PublishUserInfo getPublisher() {
        return publisher;
    }

    public void setPublisher(PublishUserInfo publisher) {
        this.publisher = publisher;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getClearId() {
        return clearId;
    }

    public void setClearId(String clearId) {
        this.clearId = clearId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getClearType() {
        return clearType;
    }

    public void setClearType(String clearType) {
        this.clearType = clearType;
    }

    public String getClearDesc() {
        return clearDesc;
    }

    public void setClearDesc(String clearDesc) {
        this.clearDesc = clearDesc;
    }

    public String getClearTitle() {
        return clearTitle;
    }

    public void setClearTitle(String clearTitle) {
        this.clearTitle = clearTitle;
    }

    public String getClearGrade() {
        return clearGrade;
    }

    public void setClearGrade(String clearGrade) {
        this.clearGrade = clearGrade;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getGoCity() {
        return goCity;
    }

    public void setGoCity(String goCity) {
        this.goCity = goCity;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getClearStart() {
        return clearStart;
    }

    public void setClearStart(String clearStart) {
        this.clearStart = clearStart;
    }

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
    }

    public String getClearNum() {
        return clearNum;
    }

    public void setClearNum(String clearNum) {
        this.clearNum = clearNum;
    }

    public List<OverPlusImageInfo> getClearImgList() {
        return clearImgList;
    }

    public void setClearImgList(List<OverPlusImageInfo> clearImgList) {
        this.clearImgList = clearImgList;
    }

    public Chat_ProductModel getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(Chat_ProductModel productInfo) {
        this.productInfo = productInfo;
    }

    /**
     * Required by Parcelable: Parcel uses it to rebuild instances through the protected Parcel
     * constructor and to allocate typed arrays.
     */
    public static final Creator<Bargain_ChatModel> CREATOR = new Creator<Bargain_ChatModel>() {
        public Bargain_ChatModel createFromParcel(Parcel source) {
            return new Bargain_ChatModel(source);
        }

        public Bargain_ChatModel[] newArray(int size) {
            return new Bargain_ChatModel[size];
        }
    };

    @Override
    public int describeContents() {
        // None of the written values are file descriptors, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the Parcel layout. The Parcel constructor must read the same fields in
        // exactly this order, and a new field must be added at the same position in both, or every
        // later value lands in the wrong field.
        dest.writeString(this.proId);
        dest.writeString(this.clearId);
        dest.writeString(this.day);
        dest.writeString(this.clearType);
        dest.writeString(this.clearDesc);
        dest.writeString(this.clearTitle);
        dest.writeString(this.clearGrade);
        dest.writeString(this.fromCity);
        dest.writeString(this.goCity);
        dest.writeString(this.discountPrice);
        dest.writeString(this.startTime);
        dest.writeString(this.backTime);
        dest.writeString(this.clearStart);
        dest.writeString(this.validTime);
        dest.writeString(this.clearNum);
        // publisher and productInfo are written as Parcelables so readParcelable can recreate
        // them, and a null value is written as a null marker.
        dest.writeParcelable(this.publisher, flags);
        // writeList writes each element together with its type, so every OverPlusImageInfo in the
        // list must itself be writable to a Parcel.
        dest.writeList(this.clearImgList);
        dest.writeParcelable(this.productInfo, flags);
    }

    /**
     * Mirrors writeToParcel field by field. The class loaders passed to readParcelable and
     * readList let the Parcel find PublishUserInfo, OverPlusImageInfo and Chat_ProductModel when
     * it recreates them.
     */
    protected Bargain_ChatModel(Parcel in) {
        this.proId = in.readString();
        this.clearId = in.readString();
        this.day = in.readString();
        this.clearType = in.readString();
        this.clearDesc = in.readString();
        this.clearTitle = in.readString();
        this.clearGrade = in.readString();
        this.fromCity = in.readString();
        this.goCity = in.readString();
        this.discountPrice = in.readString();
        this.startTime = in.readString();
        this.backTime = in.readString();
        this.clearStart = in.readString();
        this.validTime = in.readString();
        this.clearNum = in.readString();
        this.publisher = in.readParcelable(PublishUserInfo.class.getClassLoader());
        // A fresh list is needed because readList appends into the list it is given.
        this.clearImgList =  new ArrayList<>();
        in.readList(this.clearImgList, OverPlusImageInfo.class.getClassLoader());
        this.productInfo = in.readParcelable(Chat_ProductModel.class.getClassLoader());
    }
}
