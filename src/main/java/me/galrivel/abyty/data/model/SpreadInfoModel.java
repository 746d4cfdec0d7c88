/*
 * Holds one promotion record (ids, type, text, audit state, target and city lists, images,
 * publisher and product) and can be parcelled between Android components. writeToParcel and the
 * Parcel constructor must stay in lockstep. The order is the strings first, then the two string
 * lists, the image list, the publisher, readCnt and the product. The type and state constants are
 * string codes, so they are matched as text.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:推广model
 */
public class SpreadInfoModel implements Parcelable{
    public final static String TYPE_AIRS="10";//飞机票推广
    public final static String TYPE_LINE="20";//线路推广
    public final static String TYPE_HOTEL="30";//酒店推广
    public final static String TYPE_TICKET="40";//景区门票推广

    /**
     * The state codes are "0", "1", "2" and then "9", so they do not form a continuous range.
     */
    public final static String STATE_WATING_AUDIT="0";//待审核
    public final static String STATE_RUNNING="1";//进行中
    public final static String STATE_FINISH="2";//已结束
    public final static String STATE_NO_AUDIT="9";//未通过审核

    String proId; //编号

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }

    public String getSpreadTypeName() {
        return spreadTypeName;
    }

    public void setSpreadTypeName(String spreadTypeName) {
        this.spreadTypeName = spreadTypeName;
    }

    String refreshTime;     //刷新时间

    String spreadTypeName;//推广类型名称
    String readCnt;
    String spreadId;
    /**
     * A new model starts with empty lists and an empty publisher; productInfo is the only object
     * field that starts null.
     */
    List<String> spreadTargetList=new ArrayList<>();
    String spreadType;
    String spreadDesc;
    String publishTime;
    String auditStatus;
    String auditDesc;
    List<String> spreadCityList=new ArrayList<>();
    List<ImageModel> spreadImgList=new ArrayList<>();
    UserSimpleInfo publisher=new UserSimpleInfo();
    SpreadProductModel productInfo;

    public SpreadProductModel getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(SpreadProductModel productInfo) {
        this.productInfo = productInfo;
    }

    public String getSpreadId() {
        return spreadId;
    }

    public void setSpreadId(String spreadId) {
        this.spreadId = spreadId;
    }

    public List<String> getSpreadTargetList() {
        return spreadTargetList;
    }

    public void setSpreadTargetList(List<String> spreadTargetList) {
        this.spreadTargetList = spreadTargetList;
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

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getAuditDesc() {
        return auditDesc;
    }

    public void setAuditDesc(String auditDesc) {
        this.auditDesc = auditDesc;
    }

    public List<String> getSpreadCityList() {
        return spreadCityList;
    }

    public void setSpreadCityList(List<String> spreadCityList) {
        this.spreadCityList = spreadCityList;
    }

    public List<ImageModel> getSpreadImgList() {
        return spreadImgList;
    }

    public void setSpreadImgList(List<ImageModel> spreadImgList) {
        this.spreadImgList = spreadImgList;
    }

    public UserSimpleInfo getPublisher() {
        return publisher;
    }

    public void setPublisher(UserSimpleInfo publisher) {
        this.publisher = publisher;
    }

    public SpreadInfoModel() {
    }

    /**
     * Java runs the field initializers before this body, so readStringList and readList fill the
     * lists created there rather than new ones. Each readParcelable call passes that class's
     * loader so the platform can find its CREATOR. A null written by writeParcelable comes back as
     * null, which here would replace the default publisher.
     */
    public SpreadInfoModel(Parcel in) {
        this.proId=in.readString();
        this.spreadId=in.readString();
        this.spreadType=in.readString();
        this.spreadTypeName=in.readString();
        this.spreadDesc=in.readString();
        this.publishTime=in.readString();
        this.auditStatus=in.readString();
        this.auditDesc=in.readString();
        this.refreshTime=in.readString();
        in.readStringList(this.spreadTargetList);
        in.readStringList(this.spreadCityList);
        in.readList(this.spreadImgList ,ImageModel.class.getClassLoader());
        this.publisher=in.readParcelable(UserSimpleInfo.class.getClassLoader());
        // readCnt follows publisher here because writeToParcel writes it in that position; moving
        // either call on its own shifts every later read.
        this.readCnt=in.readString();
        this.productInfo=in.readParcelable(SpreadProductModel.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.proId);
        dest.writeString(this.spreadId);
        dest.writeString(this.spreadType);
        dest.writeString(this.spreadTypeName);
        dest.writeString(this.spreadDesc);
        dest.writeString(this.publishTime);
        dest.writeString(this.auditStatus);
        dest.writeString(this.auditDesc);
        dest.writeString(this.refreshTime);
        dest.writeStringList(this.spreadTargetList);
        dest.writeStringList(this.spreadCityList);
        dest.writeList(this.spreadImgList);
        dest.writeParcelable(this.publisher,flags);
        dest.writeString(this.readCnt);
        dest.writeParcelable(this.productInfo,flags);
    }
    /**
     * Instances are rebuilt through this field; newArray only allocates an array of nulls.
     */
    public static final Creator<SpreadInfoModel> CREATOR = new Creator<SpreadInfoModel>() {
        @Override
        public SpreadInfoModel[] newArray(int size) {
            return new SpreadInfoModel[size];
        }

        @Override
        public SpreadInfoModel createFromParcel(Parcel source) {
            return new SpreadInfoModel(source);
        }
    };
}
