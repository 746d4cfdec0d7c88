/*
 * Carries one clearance listing: 25 string fields for route, hotel or ticket details, prices,
 * dates, audit state and view count, plus a publisher, an image list and a linked product. It
 * moves between Android components as a Parcelable. writeToParcel writes every field in a fixed
 * order, and the protected Parcel constructor reads them back in exactly that order, so the two
 * lists must always change together. The static getClearTypeValue turns a clearType code into its
 * Chinese category label. Type codes are String constants, so that method can switch on them
 * directly.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class BargainPriceModel implements Parcelable {
    /**
     * 状态：待审核
     */
    public static final String STATE_WATING_AUDIT = "0";
    /**
     * 状态：进行中
     */
    public static final String STATE_RUNNING = "1";
    /**
     * 状态：已结束
     */
    public static final String STATE_FINISH = "2";
    /**
     * 状态：无需审核
     */
    public static final String STATE_NO_AUDIT = "9";
    /**
     * 类型：机票
     */
    public static final String TYPE_AIR = "10";
    /**
     * 类型：线路
     */
    public static final String TYPE_ROAD = "20";
    /**
     * 类型：酒店
     */
    public static final String TYPE_HOTEL = "30";
    /**
     * 类型：门票
     */
    public static final String TYPE_TICKET = "40";

    String proId;
    String day;

    public String getProId() {
        return proId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }


    /**
     * productInfo starts as an empty SpreadProductModel, so this returns non-null on a fresh
     * object; after unparceling it is whatever readParcelable returned, which is null if null was
     * written.
     */
    public SpreadProductModel getProductInfo() {
        return productInfo;
    }

    public void setProductInfo(SpreadProductModel productInfo) {
        this.productInfo = productInfo;
    }

    SpreadProductModel productInfo = new SpreadProductModel();

    public String getClearCity() {
        return clearCity;
    }

    public void setClearCity(String clearCity) {
        this.clearCity = clearCity;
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

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getRawPrice() {
        return rawPrice;
    }

    public void setRawPrice(String rawPrice) {
        this.rawPrice = rawPrice;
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

    /**
     * 处理人员所在城市
     */
    String clearCity;
    /**
     * 标题
     */
    String clearTitle;
    /**
     * 级别
     */
    String clearGrade;
    /**
     * 出发城市
     */
    String fromCity;
    /**
     * 到达城市
     */
    String goCity;
    /**
     * 开始时间
     */
    String startTime;
    /**
     * 返回时间
     */
    String backTime;
    /**
     * 销售价格
     */
    String salePrice;
    /**
     * 底价
     */
    String rawPrice;
    /**
     * 清仓价格
     */
    String discountPrice;
    /**
     * 清仓时间
     */
    String clearStart;
    /**
     * 有效日期
     */
    String validTime;
    /**
     * 清仓数量
     */
    String clearNum;

    public String getClearId() {
        return clearId;
    }

    public void setClearId(String clearId) {
        this.clearId = clearId;
    }

    public String getClearType() {
        return clearType;
    }

    public void setClearType(String clearType) {
        this.clearType = clearType;
    }

    public String getClearTypeName() {
        return clearTypeName;
    }

    public void setClearTypeName(String clearTypeName) {
        this.clearTypeName = clearTypeName;
    }

    public String getClearDesc() {
        return clearDesc;
    }

    public void setClearDesc(String clearDesc) {
        this.clearDesc = clearDesc;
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

    public PubUserSimpleInfo getPublisher() {
        return publisher;
    }

    public void setPublisher(PubUserSimpleInfo publisher) {
        this.publisher = publisher;
    }

    /**
     * Returns the held list itself, so a caller that adds to it changes this model.
     */
    public List<OverPlusImageInfo> getClearImgList() {
        return clearImgList;
    }

    /**
     * Stores the given reference; a null list is written as a null list and comes back as an empty
     * list after unparceling.
     */
    public void setClearImgList(List<OverPlusImageInfo> clearImgList) {
        this.clearImgList = clearImgList;
    }

    /**
     * 清仓id
     */
    String clearId;
    /**
     * 类型(10机票，20线路，30酒店，40门票)
     */
    String clearType;
    /**
     * 清仓类型名称
     */
    String clearTypeName;
    /**
     * 描述
     */
    String clearDesc;
    /**
     * 发布时间
     */
    String publishTime;
    /**
     * 审核
     */
    String auditStatus;
    /**
     * 审核描述
     */
    String auditDesc;
    /**
     * 用户
     */
    PubUserSimpleInfo publisher=new PubUserSimpleInfo();
    /**
     * 图片
     */
    List<OverPlusImageInfo> clearImgList=new ArrayList<>();

    /**
     * cityName, refreshTime and readCnt are the last three strings in the Parcel, after clearNum
     * and before publisher.
     */
    String cityName;
    String refreshTime;
    String readCnt;//浏览次数

    /**
     * Leaves every String null, while productInfo, publisher and clearImgList keep their
     * initialized empty objects.
     */
    public BargainPriceModel() {
    }

    /**
     * Maps a clearType code to its label: for example, TYPE_HOTEL "30" gives "酒店". A null
     * clearType makes the String switch throw NullPointerException.
     */
    public static String getClearTypeValue(String clearType) {
        // Starts as null, so any code outside the four TYPE_ constants falls through the switch
        // and returns null.
        String clearTypeName = null;
        switch (clearType) {
            case TYPE_AIR:
                clearTypeName = "机票";
                break;
            case TYPE_HOTEL:
                clearTypeName = "酒店";
                break;
            case TYPE_ROAD:
                clearTypeName = "线路";
                break;
            case TYPE_TICKET:
                clearTypeName = "门票";
                break;
        }
        return clearTypeName;
    }

    /**
     * 0 marks the written data as holding no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The strings are written in a fixed order that differs from the declaration order. A
        // Parcel carries no field names, so the constructor must read them in this same sequence,
        // or each value lands in the wrong field.
        dest.writeString(this.proId);
        dest.writeString(this.clearId);
        dest.writeString(this.day);
        dest.writeString(this.clearType);
        dest.writeString(this.clearTypeName);
        dest.writeString(this.clearDesc);
        dest.writeString(this.publishTime);
        dest.writeString(this.auditStatus);
        dest.writeString(this.auditDesc);
        dest.writeString(this.clearCity);
        dest.writeString(this.clearTitle);
        dest.writeString(this.clearGrade);
        dest.writeString(this.fromCity);
        dest.writeString(this.goCity);
        dest.writeString(this.startTime);
        dest.writeString(this.backTime);
        dest.writeString(this.salePrice);
        dest.writeString(this.rawPrice);
        dest.writeString(this.discountPrice);
        dest.writeString(this.clearStart);
        dest.writeString(this.validTime);
        dest.writeString(this.clearNum);
        dest.writeString(this.cityName);
        dest.writeString(this.refreshTime);
        dest.writeString(this.readCnt);
        // publisher goes through Java serialization rather than Parcelable, so PubUserSimpleInfo
        // must be Serializable; the constructor casts the result of readSerializable back to it.
        dest.writeSerializable(this.publisher);
        // writeList writes the list length and then each element through writeValue; the
        // constructor reads it with OverPlusImageInfo's class loader.
        dest.writeList(this.clearImgList);
        // productInfo is written last with the same flags, so it must also be read last.
        dest.writeParcelable(this.productInfo, flags);
    }

    /**
     * Rebuilds a model from a Parcel for CREATOR, and must mirror writeToParcel field by field.
     */
    protected BargainPriceModel(Parcel in) {
        this.proId = in.readString();
        this.clearId = in.readString();
        this.day = in.readString();
        this.clearType = in.readString();
        this.clearTypeName = in.readString();
        this.clearDesc = in.readString();
        this.publishTime = in.readString();
        this.auditStatus = in.readString();
        this.auditDesc = in.readString();
        this.clearCity = in.readString();
        this.clearTitle = in.readString();
        this.clearGrade = in.readString();
        this.fromCity = in.readString();
        this.goCity = in.readString();
        this.startTime = in.readString();
        this.backTime = in.readString();
        this.salePrice = in.readString();
        this.rawPrice = in.readString();
        this.discountPrice = in.readString();
        this.clearStart = in.readString();
        this.validTime = in.readString();
        this.clearNum = in.readString();
        this.cityName = in.readString();
        this.refreshTime = in.readString();
        this.readCnt = in.readString();
        this.publisher = (PubUserSimpleInfo) in.readSerializable();
        // A fresh ArrayList is assigned before readList fills it, so clearImgList is non-null
        // after unparceling even when a null list was written.
        this.clearImgList = new ArrayList<OverPlusImageInfo>();
        in.readList(this.clearImgList, OverPlusImageInfo.class.getClassLoader());
        // SpreadProductModel's class loader lets readParcelable resolve the stored class name and
        // find its CREATOR.
        this.productInfo = in.readParcelable(SpreadProductModel.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR to unparcel the type; createFromParcel delegates to the
     * Parcel constructor.
     */
    public static final Creator<BargainPriceModel> CREATOR = new Creator<BargainPriceModel>() {
        @Override
        public BargainPriceModel createFromParcel(Parcel source) {
            return new BargainPriceModel(source);
        }

        @Override
        public BargainPriceModel[] newArray(int size) {
            return new BargainPriceModel[size];
        }
    };

}
