/*
 * Describes a hotel: ids, name, location, star description, repair date, detail address, image
 * list and room list. A mutable check flag is kept alongside the hotel data. Only rooms and check
 * have setters, so the rooms can be replaced after the basic data is set.
 */
package me.galrivel.abyty.data.model.hotel;

import java.util.List;

/**
 * 酒店基本信息
 */
public class NcHotelBasicInfoModel {
    String id;
    String hotelid;
    String hotelname;
    String countryid;
    String cityname;
    String address;
    String starDesc;
    String repairdate;
    String detailUrl;
    List<ImageInfo> imageList;
    /**
     * May be null until rooms are set; the getter returns the same list object, not a copy.
     */
    List<NcHotelRoomModel> rooms;
    /**
     * A primitive boolean, so it is false until setCheck is called.
     */
    boolean check;

    public String getId() {
        return id;
    }

    public String getHotelid() {
        return hotelid;
    }

    public String getHotelname() {
        return hotelname;
    }

    public String getCountryid() {
        return countryid;
    }

    public String getCityname() {
        return cityname;
    }

    public String getAddress() {
        return address;
    }

    public String getStarDesc() {
        return starDesc;
    }

    public String getRepairdate() {
        return repairdate;
    }

    public String getDetailUrl() {
        return detailUrl;
    }

    public List<ImageInfo> getImageList() {
        return imageList;
    }

    public List<NcHotelRoomModel> getRooms() {
        return rooms;
    }

    public void setRooms(List<NcHotelRoomModel> rooms) {
        this.rooms = rooms;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
