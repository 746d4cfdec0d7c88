/*
 * Holds one hotel order. It covers ids and order number, hotel and room details, stay dates, guest
 * and booker contacts, prices, payment and order status with their descriptions, cancellation
 * info, a list of OrderInfo details and two room-count limits. Nearly all values are strings, and
 * the getters and setters only read and assign fields, sometimes under a different name, such as
 * getCount for roomMinCount. As a Parcelable, it is flattened field by field in writeToParcel and
 * rebuilt in the same order by the protected Parcel constructor, with CREATOR as the entry point
 * Android calls.
 */
package me.galrivel.abyty.data.model.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Values are kept exactly as set. Counts, prices, flags and times are never parsed or validated in
 * this class, so any consumer must parse them and handle null or malformed text itself.
 */
public class NcHotelOrderModel implements Parcelable {

    String id;
    String userid;
    String hotelid;
    String ordernum;
    String hotelname;
    String hoteladdress;
    String roomid;
    String roomname;
    /**
     * roomcnt, guestcnt, personCount, adaultCount and childCount are separate strings. Nothing in
     * this class keeps them consistent with each other or with the int room limits below.
     */
    String roomcnt;
    String bedtype;
    String breakfast;
    /**
     * checkin and checkout are plain strings. No date format, and no rule that checkout follows
     * checkin, is enforced here.
     */
    String checkin;
    String checkout;
    String guestcnt;
    /**
     * The guest fields and the bookname and bookphone fields are set independently. The class
     * never copies one group into the other.
     */
    String guestname;
    String guestnationality;
    String guestcardnum;
    String guestcardtype;
    String guestphone;
    String specialremark;
    String bookname;
    String bookphone;
    /**
     * cntotalprice, totalprice and averagePrice are independent strings. The class never derives
     * one from another, so each must be set on its own.
     */
    String cntotalprice;
    String totalprice;
    String paystate;
    String createtime;
    String delete;
    String canceldesc;
    /**
     * canCancel is a string flag, so checks on it must compare text rather than a boolean.
     */
    String canCancel;
    String payStateDesc;
    String orderStateDesc;
    /**
     * Nested order details go through writeTypedList and come back via OrderInfo.CREATOR.
     * OrderInfo must therefore stay Parcelable with a matching CREATOR.
     */
    List<OrderInfo> orderDetails;
    String countryType;
    String ratePlanName;
    /**
     * isNetFee and isNetFree are two distinct fields with their own accessors and Parcel slots.
     * Setting one never changes the other.
     */
    String isNetFee;
    String isNetFree;
    String netFee;
    String breakfaseDesc;
    String averagePrice;
    String description;
    String rateplanId;
    String personCount;
    String hasNet;
    String adaultCount;
    String childCount;
    String countryId;
    /**
     * orderStatus, paystate, payStateDesc and orderStateDesc are stored separately. Updating a
     * status does not refresh its description.
     */
    String orderStatus;
    String countDownTimestamp;//剩余订单有效时长 ；；字符串形式保存
    String laseCancelTime;

    /**
     * Reads minRoomCount, which is a separate field from roomMinCount. The accessors sit above the
     * field declaration, which Java allows.
     */
    public int getMinRoomCount() {
        return minRoomCount;
    }

    public void setMinRoomCount(int minRoomCount) {
        this.minRoomCount = minRoomCount;
    }

    int minRoomCount;//最少预订房间数
    int roomMinCount;//可预订最低房间数

    /**
     * getCount returns roomMinCount, not roomcnt or any guest count. Code that wants the booked
     * room count must call getRoomcnt instead.
     */
    public int getCount() {
        return roomMinCount;
    }

    /**
     * Writes roomMinCount only. minRoomCount changes solely through setMinRoomCount, so the two
     * limits can differ.
     */
    public void setCount(int count) {
        this.roomMinCount = count;
    }



    public String getOrderStateDesc() {
        return orderStateDesc;
    }

    public void setOrderStateDesc(String orderStateDesc) {
        this.orderStateDesc = orderStateDesc;
    }



    public String getLaseCancelTime() {
        return laseCancelTime;
    }

    public void setLaseCancelTime(String laseCancelTime) {
        this.laseCancelTime = laseCancelTime;
    }

    public String getIsNetFree() {
        return isNetFree;
    }

    public void setIsNetFree(String isNetFree) {
        this.isNetFree = isNetFree;
    }

    public String getCountDownTimestamp() {
        return countDownTimestamp;
    }

    public void setCountDownTimestamp(String countDownTimestamp) {
        this.countDownTimestamp = countDownTimestamp;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }



    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getAdaultCount() {
        return adaultCount;
    }

    public void setAdaultCount(String adaultCount) {
        this.adaultCount = adaultCount;
    }

    public String getChildCount() {
        return childCount;
    }

    public void setChildCount(String childCount) {
        this.childCount = childCount;
    }

    public String getRatePlanName() {
        return ratePlanName;
    }

    public void setRatePlanName(String ratePlanName) {
        this.ratePlanName = ratePlanName;
    }

    public String getIsNetFee() {
        return isNetFee;
    }

    public void setIsNetFee(String isNetFee) {
        this.isNetFee = isNetFee;
    }

    public String getNetFee() {
        return netFee;
    }

    public void setNetFee(String netFee) {
        this.netFee = netFee;
    }

    public String getBreakfaseDesc() {
        return breakfaseDesc;
    }

    public void setBreakfaseDesc(String breakfaseDesc) {
        this.breakfaseDesc = breakfaseDesc;
    }

    public String getAveragePrice() {
        return averagePrice;
    }

    public void setAveragePrice(String averagePrice) {
        this.averagePrice = averagePrice;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Reads the field rateplanId, whose spelling differs from the accessor name. Any name-based
     * mapping of this field sees the lowercase form.
     */
    public String getRatePlanId() {
        return rateplanId;
    }

    public void setRatePlanId(String ratePlanId) {
        this.rateplanId = ratePlanId;
    }

    public String getPersonCount() {
        return personCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public String getHasNet() {
        return hasNet;
    }

    public void setHasNet(String hasNet) {
        this.hasNet = hasNet;
    }

    public String getCountryType() {
        return countryType;
    }

    public void setCountryType(String countryType) {
        this.countryType = countryType;
    }

    public String getPayStateDesc() {
        return payStateDesc;
    }

    public void setPayStateDesc(String payStateDesc) {
        this.payStateDesc = payStateDesc;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getHotelid() {
        return hotelid;
    }

    public void setHotelid(String hotelid) {
        this.hotelid = hotelid;
    }

    public String getOrdernum() {
        return ordernum;
    }

    public void setOrdernum(String ordernum) {
        this.ordernum = ordernum;
    }

    public String getHotelname() {
        return hotelname;
    }

    public void setHotelname(String hotelname) {
        this.hotelname = hotelname;
    }

    public String getHoteladdress() {
        return hoteladdress;
    }

    public void setHoteladdress(String hoteladdress) {
        this.hoteladdress = hoteladdress;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getRoomname() {
        return roomname;
    }

    public void setRoomname(String roomname) {
        this.roomname = roomname;
    }

    public String getRoomcnt() {
        return roomcnt;
    }

    public void setRoomcnt(String roomcnt) {
        this.roomcnt = roomcnt;
    }

    public String getBedtype() {
        return bedtype;
    }

    public void setBedtype(String bedtype) {
        this.bedtype = bedtype;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public String getCheckout() {
        return checkout;
    }

    public void setCheckout(String checkout) {
        this.checkout = checkout;
    }

    public String getGuestcnt() {
        return guestcnt;
    }

    public void setGuestcnt(String guestcnt) {
        this.guestcnt = guestcnt;
    }

    public String getGuestname() {
        return guestname;
    }

    public void setGuestname(String guestname) {
        this.guestname = guestname;
    }

    public String getGuestnationality() {
        return guestnationality;
    }

    public void setGuestnationality(String guestnationality) {
        this.guestnationality = guestnationality;
    }

    public String getGuestcardnum() {
        return guestcardnum;
    }

    public void setGuestcardnum(String guestcardnum) {
        this.guestcardnum = guestcardnum;
    }

    public String getGuestcardtype() {
        return guestcardtype;
    }

    public void setGuestcardtype(String guestcardtype) {
        this.guestcardtype = guestcardtype;
    }

    public String getGuestphone() {
        return guestphone;
    }

    public void setGuestphone(String guestphone) {
        this.guestphone = guestphone;
    }

    public String getSpecialremark() {
        return specialremark;
    }

    public void setSpecialremark(String specialremark) {
        this.specialremark = specialremark;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getBookphone() {
        return bookphone;
    }

    public void setBookphone(String bookphone) {
        this.bookphone = bookphone;
    }

    public String getCntotalprice() {
        return cntotalprice;
    }

    public void setCntotalprice(String cntotalprice) {
        this.cntotalprice = cntotalprice;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getPaystate() {
        return paystate;
    }

    public void setPaystate(String paystate) {
        this.paystate = paystate;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    /**
     * Accessor pair for the field canceldesc, exposed with a capital D in the method names.
     */
    public String getCancelDesc() {
        return canceldesc;
    }

    public void setCancelDesc(String canceldesc) {
        this.canceldesc = canceldesc;
    }

    public String getCanCancel() {
        return canCancel;
    }

    public void setCanCancel(String canCancel) {
        this.canCancel = canCancel;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this order and in any
     * later writeToParcel.
     */
    public List<OrderInfo> getOrderDetails() {
        return orderDetails;
    }

    public void setOrderDetails(List<OrderInfo> orderDetails) {
        this.orderDetails = orderDetails;
    }



    /**
     * A new order has null strings, a null orderDetails and 0 for both room-count limits until the
     * setters run.
     */
    public NcHotelOrderModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userid);
        dest.writeString(this.hotelid);
        dest.writeString(this.ordernum);
        dest.writeString(this.hotelname);
        dest.writeString(this.hoteladdress);
        dest.writeString(this.roomid);
        dest.writeString(this.roomname);
        dest.writeString(this.roomcnt);
        dest.writeString(this.bedtype);
        dest.writeString(this.breakfast);
        dest.writeString(this.checkin);
        dest.writeString(this.checkout);
        dest.writeString(this.guestcnt);
        dest.writeString(this.guestname);
        dest.writeString(this.guestnationality);
        dest.writeString(this.guestcardnum);
        dest.writeString(this.guestcardtype);
        dest.writeString(this.guestphone);
        dest.writeString(this.specialremark);
        dest.writeString(this.bookname);
        dest.writeString(this.bookphone);
        dest.writeString(this.cntotalprice);
        dest.writeString(this.totalprice);
        dest.writeString(this.paystate);
        dest.writeString(this.createtime);
        dest.writeString(this.delete);
        dest.writeString(this.canceldesc);
        dest.writeString(this.canCancel);
        dest.writeString(this.payStateDesc);
        dest.writeString(this.orderStateDesc);
        // A null orderDetails is written as a null marker, and createTypedArrayList returns null
        // for it, so the absence of details survives the round trip.
        dest.writeTypedList(this.orderDetails);
        dest.writeString(this.countryType);
        dest.writeString(this.ratePlanName);
        dest.writeString(this.isNetFee);
        dest.writeString(this.isNetFree);
        dest.writeString(this.netFee);
        dest.writeString(this.breakfaseDesc);
        dest.writeString(this.averagePrice);
        dest.writeString(this.description);
        dest.writeString(this.rateplanId);
        dest.writeString(this.personCount);
        dest.writeString(this.hasNet);
        dest.writeString(this.adaultCount);
        dest.writeString(this.childCount);
        dest.writeString(this.countryId);
        dest.writeString(this.orderStatus);
        dest.writeString(this.countDownTimestamp);
        dest.writeString(this.laseCancelTime);
        // minRoomCount goes before roomMinCount. Both are ints, so swapping them here or in the
        // constructor would exchange their values silently instead of failing.
        dest.writeInt(minRoomCount);
        dest.writeInt(roomMinCount);
    }

    /**
     * Reads in the exact order writeToParcel wrote. Parcel values are positional, so one missed or
     * extra read shifts every later value into the wrong field.
     */
    protected NcHotelOrderModel(Parcel in) {
        this.id = in.readString();
        this.userid = in.readString();
        this.hotelid = in.readString();
        this.ordernum = in.readString();
        this.hotelname = in.readString();
        this.hoteladdress = in.readString();
        this.roomid = in.readString();
        this.roomname = in.readString();
        this.roomcnt = in.readString();
        this.bedtype = in.readString();
        this.breakfast = in.readString();
        this.checkin = in.readString();
        this.checkout = in.readString();
        this.guestcnt = in.readString();
        this.guestname = in.readString();
        this.guestnationality = in.readString();
        this.guestcardnum = in.readString();
        this.guestcardtype = in.readString();
        this.guestphone = in.readString();
        this.specialremark = in.readString();
        this.bookname = in.readString();
        this.bookphone = in.readString();
        this.cntotalprice = in.readString();
        this.totalprice = in.readString();
        this.paystate = in.readString();
        this.createtime = in.readString();
        this.delete = in.readString();
        this.canceldesc = in.readString();
        this.canCancel = in.readString();
        this.payStateDesc = in.readString();
        this.orderStateDesc = in.readString();
        // Needs OrderInfo.CREATOR to rebuild each element of the nested list before the strings
        // that follow can be read.
        this.orderDetails = in.createTypedArrayList(OrderInfo.CREATOR);
        this.countryType = in.readString();
        this.ratePlanName = in.readString();
        this.isNetFee = in.readString();
        this.isNetFree = in.readString();
        this.netFee = in.readString();
        this.breakfaseDesc = in.readString();
        this.averagePrice = in.readString();
        this.description = in.readString();
        this.rateplanId = in.readString();
        this.personCount = in.readString();
        this.hasNet = in.readString();
        this.adaultCount = in.readString();
        this.childCount = in.readString();
        this.countryId = in.readString();
        this.orderStatus = in.readString();
        this.countDownTimestamp = in.readString();
        this.laseCancelTime = in.readString();
        // Read in the same order as written, minRoomCount first and roomMinCount second.
        this.minRoomCount = in.readInt();
        this.roomMinCount = in.readInt();
    }

    /**
     * Android uses this to rebuild orders through the protected Parcel constructor and to create
     * arrays of them.
     */
    public static final Creator<NcHotelOrderModel> CREATOR = new Creator<NcHotelOrderModel>() {
        @Override
        public NcHotelOrderModel createFromParcel(Parcel source) {
            return new NcHotelOrderModel(source);
        }

        @Override
        public NcHotelOrderModel[] newArray(int size) {
            return new NcHotelOrderModel[size];
        }
    };
}
