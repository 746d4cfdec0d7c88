/*
 * Carries one rate plan of a hotel room: its identifiers and name, booking cut-off, breakfast,
 * occupancy, bed and nationality limits, a description, a booking flag with its message, and a
 * list of per-day prices. Apart from canBook and rates, every value is held as a raw string, with
 * no parsing or checks. To pass through a Parcel it implements Parcelable. writeToParcel lays the
 * fields out in one fixed order, the protected Parcel constructor reads them back in that same
 * order, and CREATOR hands that constructor to the framework. The rates list nests
 * NcHotelDayPriceModel's own parcel format inside this one.
 */
package me.galrivel.abyty.data.model.hotel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NcHotelPriceModel implements Parcelable {

    /**
     * roomId has only a getter. It is set from the server's JSON or the Parcel constructor and
     * carried along by writeToParcel.
     */
    String roomId;
    String ratePlanId;
    String ratePlanName;

    String cutOffDay;
    String cutOffTime;
    String breakfast;
    String breakfaseDesc;
    String breakfastType;
    String breakFastTypeDesc;
    /**
     * Counts and day limits stay as strings here, so a caller that needs a number must parse them
     * itself and handle null or non-numeric text.
     */
    String minRoomCount;
    String personCount;
    String minDay;
    String bedLimit;
    String bedLimitDesc;
    String nationality;
    String nationalityDesc;
    String description;
    String bedType;
    String bookMsg;
    /**
     * Defaults to false, also after the no-argument constructor, until it is set or read from a
     * parcel.
     */
    boolean canBook;

    /**
     * Per-day prices. The list may be null, since writeTypedList records a null list and
     * createTypedArrayList turns it back into null.
     */
    List<NcHotelDayPriceModel> rates;

    public List<NcHotelDayPriceModel> getRates() {
        return rates;
    }

    public void setRates(List<NcHotelDayPriceModel> rates) {
        this.rates = rates;
    }

    public String getBookMsg() {
        return bookMsg;
    }

    public void setBookMsg(String bookMsg) {
        this.bookMsg = bookMsg;
    }

    public boolean isCanBook() {
        return canBook;
    }

    public void setCanBook(boolean canBook) {
        this.canBook = canBook;
    }

    public String getBedType() {
        return bedType;
    }

    public void setBedType(String bedType) {
        this.bedType = bedType;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getRatePlanId() {
        return ratePlanId;
    }

    public void setRatePlanId(String ratePlanId) {
        this.ratePlanId = ratePlanId;
    }

    public String getRatePlanName() {
        return ratePlanName;
    }

    public void setRatePlanName(String ratePlanName) {
        this.ratePlanName = ratePlanName;
    }

    public String getCutOffDay() {
        return cutOffDay;
    }

    public void setCutOffDay(String cutOffDay) {
        this.cutOffDay = cutOffDay;
    }

    public String getCutOffTime() {
        return cutOffTime;
    }

    public void setCutOffTime(String cutOffTime) {
        this.cutOffTime = cutOffTime;
    }

    public String getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(String breakfast) {
        this.breakfast = breakfast;
    }

    public String getBreakfaseDesc() {
        return breakfaseDesc;
    }

    public void setBreakfaseDesc(String breakfaseDesc) {
        this.breakfaseDesc = breakfaseDesc;
    }

    public String getBreakfastType() {
        return breakfastType;
    }

    public void setBreakfastType(String breakfastType) {
        this.breakfastType = breakfastType;
    }

    public String getBreakFastTypeDesc() {
        return breakFastTypeDesc;
    }

    public void setBreakFastTypeDesc(String breakFastTypeDesc) {
        this.breakFastTypeDesc = breakFastTypeDesc;
    }

    public String getMinRoomCount() {
        return minRoomCount;
    }

    public void setMinRoomCount(String minRoomCount) {
        this.minRoomCount = minRoomCount;
    }

    public String getPersonCount() {
        return personCount;
    }

    public void setPersonCount(String personCount) {
        this.personCount = personCount;
    }

    public String getMinDay() {
        return minDay;
    }

    public void setMinDay(String minDay) {
        this.minDay = minDay;
    }

    public String getBedLimit() {
        return bedLimit;
    }

    public void setBedLimit(String bedLimit) {
        this.bedLimit = bedLimit;
    }

    public String getBedLimitDesc() {
        return bedLimitDesc;
    }

    public void setBedLimitDesc(String bedLimitDesc) {
        this.bedLimitDesc = bedLimitDesc;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getNationalityDesc() {
        return nationalityDesc;
    }

    public void setNationalityDesc(String nationalityDesc) {
        this.nationalityDesc = nationalityDesc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Leaves every string and rates null, and canBook false.
     */
    public NcHotelPriceModel() {
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the whole format. A Parcel stores no field names, so this sequence must
     * match the Parcel constructor one to one. Inserting or moving a field in only one of them
     * shifts every later value, for example putting bedType's text into bookMsg.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.roomId);
        dest.writeString(this.ratePlanId);
        dest.writeString(this.ratePlanName);
        dest.writeString(this.cutOffDay);
        dest.writeString(this.cutOffTime);
        dest.writeString(this.breakfast);
        dest.writeString(this.breakfaseDesc);
        dest.writeString(this.breakfastType);
        dest.writeString(this.breakFastTypeDesc);
        dest.writeString(this.minRoomCount);
        dest.writeString(this.personCount);
        dest.writeString(this.minDay);
        dest.writeString(this.bedLimit);
        dest.writeString(this.bedLimitDesc);
        dest.writeString(this.nationality);
        dest.writeString(this.nationalityDesc);
        dest.writeString(this.description);
        dest.writeString(this.bedType);
        dest.writeString(this.bookMsg);
        // canBook travels as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.canBook ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.rates);
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them, so see the note there
     * before adding a field.
     */
    protected NcHotelPriceModel(Parcel in) {
        this.roomId = in.readString();
        this.ratePlanId = in.readString();
        this.ratePlanName = in.readString();
        this.cutOffDay = in.readString();
        this.cutOffTime = in.readString();
        this.breakfast = in.readString();
        this.breakfaseDesc = in.readString();
        this.breakfastType = in.readString();
        this.breakFastTypeDesc = in.readString();
        this.minRoomCount = in.readString();
        this.personCount = in.readString();
        this.minDay = in.readString();
        this.bedLimit = in.readString();
        this.bedLimitDesc = in.readString();
        this.nationality = in.readString();
        this.nationalityDesc = in.readString();
        this.description = in.readString();
        this.bedType = in.readString();
        this.bookMsg = in.readString();
        // Any non-zero byte counts as true, so a byte of 1 yields true and 0 yields false.
        this.canBook = in.readByte() != 0;
        // Each element is rebuilt through NcHotelDayPriceModel.CREATOR, so that class must read
        // its own fields in the order it writes them.
        this.rates = in.createTypedArrayList(NcHotelDayPriceModel.CREATOR);
    }

    /**
     * The framework finds this factory by the field name CREATOR. NcHotelRoomModel also passes it
     * to createTypedArrayList to rebuild its ratePlans.
     */
    public static final Parcelable.Creator<NcHotelPriceModel> CREATOR = new Parcelable.Creator<NcHotelPriceModel>() {
        @Override
        public NcHotelPriceModel createFromParcel(Parcel source) {
            return new NcHotelPriceModel(source);
        }

        @Override
        public NcHotelPriceModel[] newArray(int size) {
            return new NcHotelPriceModel[size];
        }
    };
}
