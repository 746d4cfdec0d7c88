/*
 * Remaining-inventory listing: route cities, travel and validity times, several prices, seats,
 * city, audit state, publish and refresh times, read and discussion counts, the publisher and its
 * images. The same type is filled partly through setters to serve as a query. Because it is
 * Serializable and no field is transient, the publisher and image list go into the serialized form
 * too. Prices, seats and counts are strings, so callers must parse them.
 */
package me.galrivel.abyty.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * 剩余（尾单）信息，也用作查询条件
 */
public class OverPlusModel implements Serializable {
    /**
     * Keeping this id fixed lets Java serialization read back instances written earlier, as long
     * as field changes stay compatible. Changing it makes older streams fail to load.
     */
    private static final long serialVersionUID = -4150735846521360729L;
    String overplusId;
    String overplusType;
    String overplusTypeName;
    String overplusTitle;
    String overplusDesc;
    String fromCity;
    String goCity;
    String startTime;
    String backTime;
    String validTime;
    String rawPrice;
    String discountPrice;
    String salePrice;
    String seats;
    String cityName;
    String auditStatus;
    String publishTime;
    String refreshTime;
    String readCnt;
    String discussCnt;
    PubUserSimpleInfo publisher;
    List<OverPlusImageInfo> overplusImgList;

    public String getOverplusId() {
        return overplusId;
    }

    /**
     * overplusType can be set here, but only overplusTypeName has a getter.
     */
    public void setOverplusType(String overplusType) {
        this.overplusType = overplusType;
    }

    public String getOverplusTypeName() {
        return overplusTypeName;
    }

    public String getOverplusTitle() {
        return overplusTitle;
    }

    public void setOverplusTitle(String overplusTitle) {
        this.overplusTitle = overplusTitle;
    }

    public String getOverplusDesc() {
        return overplusDesc;
    }

    public void setOverplusDesc(String overplusDesc) {
        this.overplusDesc = overplusDesc;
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

    public String getValidTime() {
        return validTime;
    }

    public void setValidTime(String validTime) {
        this.validTime = validTime;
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

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public String getSeats() {
        return seats;
    }

    public void setSeats(String seats) {
        this.seats = seats;
    }

    /**
     * cityName can be set, but no getter in this class reads it.
     */
    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public String getDiscussCnt() {
        return discussCnt;
    }

    public PubUserSimpleInfo getPublisher() {
        return publisher;
    }

    /**
     * Returns the stored image list itself, not a copy, so changes made through it alter this
     * model. It is null when no list was ever stored.
     */
    public List<OverPlusImageInfo> getOverplusList() {
        return overplusImgList;
    }
}
