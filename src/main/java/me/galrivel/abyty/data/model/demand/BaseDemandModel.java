/*
 * Holds the common data of a published demand and carries it between components as a Parcelable.
 * The data are id, type and state codes, times, a contact phone with its visibility flag,
 * counters, price, description, the publisher, and lists of discussions and replies. Subclasses
 * call super.writeToParcel and super(in) before handling their own fields, so the fields here
 * always sit at the front of the parcel. The constants give the string codes for the six demand
 * kinds.
 */
package me.galrivel.abyty.data.model.demand;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.data.model.DemandDiscussModel;
import me.galrivel.abyty.data.model.DemandReplyModel;
import me.galrivel.abyty.data.model.UserSimpleInfo;

public class BaseDemandModel implements Parcelable{
    /**
     * Demand-type codes, kept as strings and stepping by ten from "10" to "60".
     */
    public static final String LINE_DEMAND="10";
    public static final String HOTEl_DEMAND="20";
    public static final String TICKET_DEMAND="30";
    public static final String TICKET_AND_HOTEL_DEMAND="40";
    public static final String SCENIC_DEMAND="50";
    public static final String GUIDER_DEMAND="60";

    String selectId;
    String selectType;
    String selectState;
    String publishTime;
    String isShowPhone;
    String contactPhone;
    String endTime;

    String outServTime;
    String readCnt;
    String notifyCnt;
    String price;
    String selectDesc;
    String discussCnt;

    UserSimpleInfo publisher;
    /**
     * Both lists start empty for objects built with the no-argument constructor; the Parcel
     * constructor replaces them with the lists that createTypedArrayList returns.
     */
    List<DemandDiscussModel> discussInfoList=new ArrayList<DemandDiscussModel>();
    List<DemandReplyModel> askList=new ArrayList<DemandReplyModel>();

    public BaseDemandModel(){

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. discussCnt is read last
     * because it is written last, after the two lists; moving it on only one side would shift
     * every later read. Subclass constructors call this first and then read their own fields.
     */
    protected BaseDemandModel(Parcel in) {
        this.selectId = in.readString();
        this.selectType = in.readString();
        this.selectState = in.readString();
        this.publishTime = in.readString();
        this.isShowPhone = in.readString();
        this.contactPhone = in.readString();
        this.endTime = in.readString();
        this.outServTime = in.readString();
        this.readCnt = in.readString();
        this.notifyCnt = in.readString();
        this.price = in.readString();
        this.selectDesc = in.readString();
        // The class loader of UserSimpleInfo lets readParcelable find the publisher's class from
        // the name that writeParcelable stored.
        this.publisher = in.readParcelable(UserSimpleInfo.class.getClassLoader());
        // Each list is rebuilt with its element type's CREATOR, matching the writeTypedList calls
        // in writeToParcel.
        this.discussInfoList = in.createTypedArrayList(DemandDiscussModel.CREATOR);
        this.askList = in.createTypedArrayList(DemandReplyModel.CREATOR);
        this.discussCnt=in.readString();
    }

    public String getSelectDesc() {
        return selectDesc;
    }

    public void setSelectDesc(String selectDesc) {
        this.selectDesc = selectDesc;
    }

    public String getDiscussCnt() {
        return discussCnt;
    }

    public void setDiscussCnt(String discussCnt) {
        this.discussCnt = discussCnt;
    }

    public String getOutServTime() {
        return outServTime;
    }

    public void setOutServTime(String outServTime) {
        this.outServTime = outServTime;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public UserSimpleInfo getPublisher() {
        return publisher;
    }

    public void setPublisher(UserSimpleInfo publisher) {
        this.publisher = publisher;
    }

    public List<DemandDiscussModel> getDiscussInfoList() {
        return discussInfoList;
    }

    public void setDiscussInfoList(List<DemandDiscussModel> discussInfoList) {
        this.discussInfoList = discussInfoList;
    }

    public List<DemandReplyModel> getAskList() {
        return askList;
    }

    public void setAskList(List<DemandReplyModel> askList) {
        this.askList = askList;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public String getSelectType() {
        return selectType;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public String getSelectState() {
        return selectState;
    }

    public void setSelectState(String selectState) {
        this.selectState = selectState;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getIsShowPhone() {
        return isShowPhone;
    }

    public void setIsShowPhone(String isShowPhone) {
        this.isShowPhone = isShowPhone;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }

    public String getNotifyCnt() {
        return notifyCnt;
    }

    public void setNotifyCnt(String notifyCnt) {
        this.notifyCnt = notifyCnt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Subclasses append their own fields after this method returns, so a field added here needs
     * its matching read in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.selectId);
        dest.writeString(this.selectType);
        dest.writeString(this.selectState);
        dest.writeString(this.publishTime);
        dest.writeString(this.isShowPhone);
        dest.writeString(this.contactPhone);
        dest.writeString(this.endTime);
        dest.writeString(this.outServTime);
        dest.writeString(this.readCnt);
        dest.writeString(this.notifyCnt);
        dest.writeString(this.price);
        dest.writeString(this.selectDesc);
        // Writes the publisher's class name before its contents, which is what lets readParcelable
        // restore it; a null publisher is written as null.
        dest.writeParcelable(this.publisher, flags);
        dest.writeTypedList(discussInfoList);
        dest.writeTypedList(askList);
        dest.writeString(this.discussCnt);
    }

    /**
     * Rebuilds a plain BaseDemandModel; subclasses declare their own CREATOR so that their extra
     * fields are read too.
     */
    public static final Parcelable.Creator<BaseDemandModel> CREATOR = new Parcelable.Creator<BaseDemandModel>() {
        @Override
        public BaseDemandModel createFromParcel(Parcel source) {
            return new BaseDemandModel(source);
        }

        @Override
        public BaseDemandModel[] newArray(int size) {
            return new BaseDemandModel[size];
        }
    };
}
