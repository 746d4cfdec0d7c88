/*
 * Collects the parameters of a hotel order: hotel, room and rate plan ids, country, room count,
 * check-in and check-out, currency and a remark, plus nested booker and guest objects. Every field
 * has a setter, but only hotelId can be read back.
 */
package me.galrivel.abyty.data.model.hotel;

/**
 * 酒店下单参数
 */
public class CommitOrderInfo {
    String hotelId;
    String roomId;
    String rateplanId;
    String countryId;
    /**
     * The room count and the dates are Strings, and no check is made on them here.
     */
    String roomCount;
    String checkIn;
    String checkOut;
    String currency;
    String specialRemark;
    /**
     * The booker and the guest are held as separate objects, each built with its own setters
     * before being attached here.
     */
    BookInfo bookInfo;
    GuestInfo guestInfo;

    public String getHotelId() {
        return hotelId;
    }

    public void setHotelId(String hotelId) {
        this.hotelId = hotelId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRateplanId(String rateplanId) {
        this.rateplanId = rateplanId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setRoomCount(String roomCount) {
        this.roomCount = roomCount;
    }

    public void setCheckIn(String checkIn) {
        this.checkIn = checkIn;
    }

    public void setCheckOut(String checkOut) {
        this.checkOut = checkOut;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setSpecialRemark(String specialRemark) {
        this.specialRemark = specialRemark;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public void setGuestInfo(GuestInfo guestInfo) {
        this.guestInfo = guestInfo;
    }
}
