/*
 * Parcelable message model carrying a spread item's ids, type, description, read count, images,
 * nested product and publisher. writeToParcel and the Parcel constructor must keep the same order.
 * Here readCnt comes after the image list, not in declaration order. CREATOR routes unparceling to
 * the constructor.
 */
package me.galrivel.abyty.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.data.model.ImageModel;

public class Spread_ChatModel implements Parcelable  {

    public Chat_ProductModel getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(Chat_ProductModel productInfo) {
        this.productInfo = productInfo;
    }

    String proId,spreadId;
    String spreadType,spreadDesc;
    Chat_ProductModel productInfo;
    /**
     * Initialised empty. If setSpreadImgList(null) is used, writeTypedList writes a null marker
     * and createTypedArrayList returns null, so the list can be null after a round trip.
     */
    List<ImageModel> spreadImgList = new ArrayList<>();

    public String getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }

    String readCnt;

    public PublishUserInfo getPublisher() {
        return publisher;
    }

    public void setPublisher(PublishUserInfo publisher) {
        this.publisher = publisher;
    }

    PublishUserInfo publisher;

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getSpreadId() {
        return spreadId;
    }

    public void setSpreadId(String spreadId) {
        this.spreadId = spreadId;
    }

    public String getSpreadType() {
        return spreadType;
    }

    public void setSpreadType(String spreadType) {
        this.spreadType = spreadType;
    }

    public String getSpreadDesc() {
        return spreadDesc;
    }

    public void setSpreadDesc(String spreadDesc) {
        this.spreadDesc = spreadDesc;
    }

    public List<ImageModel> getSpreadImgList() {
        return spreadImgList;
    }

    public void setSpreadImgList(List<ImageModel> spreadImgList) {
        this.spreadImgList = spreadImgList;
    }

    public Spread_ChatModel() {
    }

    /**
     * Field order must mirror writeToParcel exactly. For example, moving readCnt before the image
     * list would read the list's length data as a string.
     */
    protected Spread_ChatModel(Parcel in) {
        proId = in.readString();
        spreadId = in.readString();
        spreadType = in.readString();
        spreadDesc = in.readString();
        // createTypedArrayList builds each element through ImageModel.CREATOR, pairing with
        // writeTypedList below. Both sides must use the typed form.
        spreadImgList = in.createTypedArrayList(ImageModel.CREATOR);
        readCnt = in.readString();
        // productInfo and publisher are nested Parcelables. A null value is written as a marker
        // and read back as null.
        productInfo = in.readParcelable(Chat_ProductModel.class.getClassLoader());
        publisher = in.readParcelable(PublishUserInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proId);
        dest.writeString(spreadId);
        dest.writeString(spreadType);
        dest.writeString(spreadDesc);
        dest.writeTypedList(spreadImgList);
        dest.writeString(readCnt);
        dest.writeParcelable(productInfo,flags);
        dest.writeParcelable(publisher,flags);
    }

    /**
     * Android looks up this field by name when recreating the object from a parcel.
     */
    public static final Creator<Spread_ChatModel> CREATOR = new Creator<Spread_ChatModel>() {
        @Override
        public Spread_ChatModel createFromParcel(Parcel in) {
            return new Spread_ChatModel(in);
        }

        @Override
        public Spread_ChatModel[] newArray(int size) {
            return new Spread_ChatModel[size];
        }
    };
}
