/*
 * Holds the filter criteria for searching demands: destination and origin city, people counts,
 * days, room counts, hotel star and address. Three predicates say whether any criterion applies
 * for a given demand kind. It is a plain object and is not Parcelable.
 */
package me.galrivel.abyty.data.model.demand;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class DemandWhereModel {
   String goCity;
   String fromCity;
   /**
    * The lists start empty so the size checks in the predicates never meet null unless a setter
    * passes one.
    */
   List<String> peopleNum=new ArrayList<String>();
   String selectDays;

   List<String> roomNum=new ArrayList<String>();
   String hotelStar;
   String hotelAddress;

    public String getHotelAddress() {
        return hotelAddress;
    }

    public void setHotelAddress(String hotelAddress) {
        this.hotelAddress = hotelAddress;
    }

    public String getSelectDays() {
        return selectDays;
    }

    public void setSelectDays(String selectDays) {
        this.selectDays = selectDays;
    }

    public List<String> getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(List<String> peopleNum) {
        this.peopleNum = peopleNum;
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

    public List<String> getRoomNum() {
        return roomNum;
    }

    public void setRoomNum(List<String> roomNum) {
        this.roomNum = roomNum;
    }

    public String getHotelStar() {
        return hotelStar;
    }

    public void setHotelStar(String hotelStar) {
        this.hotelStar = hotelStar;
    }

    /**
     * Returns true when at least one line criterion is set: a destination, an origin, a non-empty
     * people list or days. When all of them are null or empty, it returns false.
     */
    public boolean isLineHasWhere(){
        return !TextUtils.isEmpty(goCity)||!TextUtils.isEmpty(fromCity)||peopleNum.size()>0||!TextUtils.isEmpty(selectDays);
    }
    /**
     * Returns true when a destination, a hotel star or any room count is set; hotelAddress does
     * not count.
     */
    public boolean isHotelHasWhere(){
        return !TextUtils.isEmpty(goCity)||!TextUtils.isEmpty(hotelStar)||roomNum.size()>0;
    }
    /**
     * For combined ticket and hotel demands, only the two cities count.
     */
    public boolean isTicketAndHotelHasWhere(){
        return !TextUtils.isEmpty(goCity)||!TextUtils.isEmpty(fromCity);
    }
}
