/*
 * Holds one hotel room: hotel and room ids, name, floor, bed, area, capacity, a wifi flag, other
 * notes, one price object and a list of images. Every field is set and read through plain
 * accessors, with no checks or derived values.
 */
package me.galrivel.abyty.data.model;

import java.util.List;

/**
 * Purpose : 房间model
 */
public class RoomModel {
    /**
     * Each accessor name raises only the letter after get or set, so hId is read by gethId and
     * rName by getrName.
     */
    String hId;                     //酒店id
    String rId;                     //房间id
    String rName;                   //房间名称
    String rFloor;                  //所属楼层
    String rBed;                    //床型
    String rArea;                   //房间面积
    String rPeople;                 //可住多少人
    /**
     * Stored as the String code, not as a boolean.
     */
    String isWifi;                  //是否有wifi：0：没有  1：有
    String rOther;                  //房间其他信息

    /**
     * Written only through setPriceList and read through getPriceInfo.
     */
    Price_HotelModel priceInfo;     //房间报价

    /**
     * Has no initial value, so it is null until setRoomImgList is called.
     */
    List<ImageBaseModel> roomImgList;

    public List<ImageBaseModel> getRoomImgList() {
        return roomImgList;
    }

    public void setRoomImgList(List<ImageBaseModel> roomImgList) {
        this.roomImgList = roomImgList;
    }

    public String gethId() {
        return hId;
    }

    public void sethId(String hId) {
        this.hId = hId;
    }

    public String getrId() {
        return rId;
    }

    public void setrId(String rId) {
        this.rId = rId;
    }

    public String getrName() {
        return rName;
    }

    public void setrName(String rName) {
        this.rName = rName;
    }

    public String getrFloor() {
        return rFloor;
    }

    public void setrFloor(String rFloor) {
        this.rFloor = rFloor;
    }

    public String getrBed() {
        return rBed;
    }

    public void setrBed(String rBed) {
        this.rBed = rBed;
    }

    public String getrArea() {
        return rArea;
    }

    public void setrArea(String rArea) {
        this.rArea = rArea;
    }

    public String getrPeople() {
        return rPeople;
    }

    public void setrPeople(String rPeople) {
        this.rPeople = rPeople;
    }

    public String getIsWifi() {
        return isWifi;
    }

    public void setIsWifi(String isWifi) {
        this.isWifi = isWifi;
    }

    public String getrOther() {
        return rOther;
    }

    public void setrOther(String rOther) {
        this.rOther = rOther;
    }

    public Price_HotelModel getPriceInfo() {
        return priceInfo;
    }

    /**
     * Stores the single Price_HotelModel passed in as priceInfo, replacing any earlier one.
     * getPriceInfo returns that same object.
     */
    public void setPriceList(Price_HotelModel priceInfo) {
        this.priceInfo = priceInfo;
    }
}
