/*
 * Holds one purchase demand, a travel request with its dates, cities, party size, quote counts,
 * contact settings, publisher and two comment lists, and lets Android pass it between components
 * as a Parcel. Almost every value is kept as a String code or count, and the constants give the
 * known codes for some of them. writeToParcel and the private Parcel constructor must handle the
 * fields in exactly the same order and with the same types, because a Parcel carries no field
 * names. CREATOR is the entry point Android uses to rebuild an instance from that data. isValid
 * combines selectState with endTime to decide whether the demand is still open.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.viewutils.utils.DateUtils;

/**
 * Purpose :需求详情
 */
public class PurchaseModel implements Parcelable {
    public static final String SHOW_PHONE = "0";//是否显示手机号 0：显示  1:不显示
    public static final String HIDE_PHONE = "1";//是否显示手机号 0：显示  1:不显示

    public static final String NO_PRICE = "0";//是否报过价 0：没有  1：有
    public static final String HAS_PRICE = "1";//是否报过价 0：没有 1：有

    public static final String NO_CONFIRM = "0";//是否确认需求 0：没有确认  1：确认
    public static final String HAS_CONFIRM = "1";//是否确认需求 0：没有确认  1：确认
    public static final String All_PURCHASE = "1";//全部采购
    public static final String RELATIVE_PURCHASE = "2";//我相关的

    /**
     * Android looks up this static field by name when it unparcels a PurchaseModel.
     * createFromParcel hands the Parcel to the private constructor, and newArray allocates arrays
     * when a typed array of these models is read.
     */
    public static Parcelable.Creator<PurchaseModel> CREATOR = new Parcelable.Creator<PurchaseModel>() {

        @Override
        public PurchaseModel[] newArray(int size) {
            return new PurchaseModel[size];
        }

        @Override
        public PurchaseModel createFromParcel(Parcel source) {
            return new PurchaseModel(source);
        }
    };

    /**
     * Of these two state codes, only SELECTSTATE_FINISHED is compared in this class, in isValid.
     * Any other selectState, including null, counts as not finished.
     */
    public static final String SELECTSTATE_DOING = "10";//正在需求报价
    public static final String SELECTSTATE_FINISHED = "99";//已过期
    String selectId;                    //需求ID
    String cpId;                        //需求企业ID
    String title;                       //需求标题
    String groupPro;                    //旅游产品：1：半自助行，10：跟团旅游，20：邮轮旅游，30：火车票，50：景点门票，60：包机，70：酒店，80：主题房
    String groupProName;     //产品名称
    String fromTime;                    //行程起始日期
    String backTime;                    //行程结束日期
    String peopleNum;                   //成人数
    String selectState;                 //需求状态：10：正在需求报价，99：已过期
    String fromCity;                    //出发城市
    String goCity;                      //目的地
    String trafficType;                 //交通类型
    String trafficTypeName;             //交通类型名称
    String selectDesc;                  //需求内容
    String selectDays;                   //行程时长
    /**
     * Starts as an empty list, but the Parcel constructor replaces it with the list returned by
     * readArrayList.
     */
    List<String> cpStype = new ArrayList<>();                    //供应商：20：当地接待社，30：机票代理，40：酒店，50：景点门票
    String outServTime;                 //出发时间
    String childNum;                    //儿童数
    String oldNum;                      //老人数
    /**
     * This is the only long field. Its slot in the Parcel is written with writeLong and read with
     * readLong, right after cpStype.
     */
    long publishTime;                //需求发布时间
    String totalPriceNum;               //总报价数
    String confirmNum;                  //确认供应商数
    String priceTime;                   //报价有效时间
    String price;                       //公开该供应商报价
    String isPrice;                     //是否已经报价：0：未报价，1：已经报价
    String isConfirm;                   //是否已经确认需求：0：未确认需求，1：已经确认需求
    String endTime;                     //截止时间
    String isShowPhone;                 //是否向供应商展示采购人的手机号码: 0:显示，1：不显示
    String contactPhone;                //联系人手机
    String readCnt;                     //阅读数
    String notifyCnt;                   //通知数
    String invalidTime;                 //剩余有效时间
    /**
     * This is a nested Parcelable. writeParcelable records its class, so the constructor must give
     * UserSimpleInfo's class loader when reading it back.
     */
    UserSimpleInfo publisher;           //发布人信息

    public List<DemandDiscussModel> getDiscussInfoList() {
        return discussInfoList;
    }

    public void setDiscussInfoList(List<DemandDiscussModel> discussInfoList) {
        this.discussInfoList = discussInfoList;
    }

    /**
     * Field initializers run before any constructor body, whatever their position in the class. So
     * this list, and askList further down, already exist as empty lists when the Parcel
     * constructor appends to them with readList.
     */
    List<DemandDiscussModel> discussInfoList = new ArrayList<>();       //需求讨论信息

    /**
     * Leaves every String and publisher null and publishTime 0. The three lists start empty.
     */
    public PurchaseModel() {
    }

    /**
     * Reads the fields in the same sequence writeToParcel writes them. If a field is added to only
     * one side, or two fields are swapped on one side, every later value lands in the wrong field.
     * For example, swapping title and selectId here alone would put the id into title.
     */
    private PurchaseModel(Parcel source) {
        title = source.readString();
        selectId = source.readString();
        cpId = source.readString();
        groupPro = source.readString();
        groupProName = source.readString();
        fromTime = source.readString();
        backTime = source.readString();
        peopleNum = source.readString();
        childNum = source.readString();
        oldNum = source.readString();
        fromCity = source.readString();
        goCity = source.readString();
        trafficType = source.readString();
        trafficTypeName = source.readString();
        selectDesc = source.readString();
        outServTime = source.readString();
        selectDays = source.readString();
        // readArrayList builds a new list and discards the empty one from the field initializer.
        // The String class loader is passed for the element lookup.
        cpStype = source.readArrayList(String.class.getClassLoader());
        publishTime = source.readLong();
        publisher = source.readParcelable(UserSimpleInfo.class.getClassLoader());
        selectState = source.readString();
        totalPriceNum = source.readString();
        confirmNum = source.readString();
        priceTime = source.readString();
        price = source.readString();
        isConfirm = source.readString();
        notifyCnt = source.readString();
        readCnt = source.readString();
        invalidTime = source.readString();
        isPrice = source.readString();
        endTime = source.readString();
        isShowPhone = source.readString();
        contactPhone = source.readString();
        // readList appends into the existing lists rather than replacing them. The two lists are
        // read last, in the same order writeToParcel writes them: discussions first, then
        // questions.
        source.readList(discussInfoList, DemandDiscussModel.class.getClassLoader());
        source.readList(askList, DemandReplyModel.class.getClassLoader());

    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public String getIsConfirm() {
        return isConfirm;
    }

    public void setIsConfirm(String isConfirm) {
        this.isConfirm = isConfirm;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPriceTime() {
        return priceTime;
    }

    public void setPriceTime(String priceTime) {
        this.priceTime = priceTime;
    }

    public String getTotalPriceNum() {
        return totalPriceNum;
    }

    public void setTotalPriceNum(String totalPriceNum) {
        this.totalPriceNum = totalPriceNum;
    }

    public String getConfirmNum() {
        return confirmNum;
    }

    public void setConfirmNum(String confirmNum) {
        this.confirmNum = confirmNum;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getGroupPro() {
        return groupPro;
    }

    public void setGroupPro(String groupPro) {
        this.groupPro = groupPro;
    }

    public String getFromTime() {
        return fromTime;
    }

    public void setFromTime(String fromTime) {
        this.fromTime = fromTime;
    }

    public String getBackTime() {
        return backTime;
    }

    public void setBackTime(String backTime) {
        this.backTime = backTime;
    }

    public String getPeopleNum() {
        return peopleNum;
    }

    public void setPeopleNum(String peopleNum) {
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

    public String getTrafficType() {
        return trafficType;
    }

    public void setTrafficType(String trafficType) {
        this.trafficType = trafficType;
    }

    public String getSelectDesc() {
        return selectDesc;
    }

    public void setSelectDesc(String selectDesc) {
        this.selectDesc = selectDesc;
    }

    /**
     * Returns the stored list itself, so a caller that changes it also changes this model.
     */
    public List<String> getCpStype() {
        return cpStype;
    }

    public void setCpStype(List<String> cpStype) {
        this.cpStype = cpStype;
    }

    public UserSimpleInfo getPublisher() {
        return publisher;
    }

    public void setPublisher(UserSimpleInfo publisher) {
        this.publisher = publisher;
    }

    public String getChildNum() {
        return childNum;
    }

    public void setChildNum(String childNum) {
        this.childNum = childNum;
    }

    public String getOldNum() {
        return oldNum;
    }

    public void setOldNum(String oldNum) {
        this.oldNum = oldNum;
    }

    public String getGroupProName() {
        return groupProName;
    }

    public void setGroupProName(String groupProName) {
        this.groupProName = groupProName;
    }

    public String getTrafficTypeName() {
        return trafficTypeName;
    }

    public void setTrafficTypeName(String trafficTypeName) {
        this.trafficTypeName = trafficTypeName;
    }

    public String getOutServTime() {
        return outServTime;
    }

    public void setOutServTime(String outServTime) {
        this.outServTime = outServTime;
    }

    /**
     * Unlike the other time values, which stay Strings, publishTime is a plain long number.
     */
    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getSelectDays() {
        return selectDays;
    }

    public void setSelectDays(String selectDays) {
        this.selectDays = selectDays;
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

    public String getInvalidTime() {
        return invalidTime;
    }

    public void setInvalidTime(String invalidTime) {
        this.invalidTime = invalidTime;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every parceled field in the order the constructor reads them. flags are passed on
     * unchanged to the nested publisher.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(selectId);
        dest.writeString(cpId);
        dest.writeString(groupPro);
        dest.writeString(groupProName);
        dest.writeString(fromTime);
        dest.writeString(backTime);
        dest.writeString(peopleNum);
        dest.writeString(childNum);
        dest.writeString(oldNum);
        dest.writeString(fromCity);
        dest.writeString(goCity);
        dest.writeString(trafficType);
        dest.writeString(trafficTypeName);
        dest.writeString(selectDesc);
        dest.writeString(outServTime);
        dest.writeString(selectDays);
        // writeList tags each element with its type, which readArrayList uses to rebuild the
        // String entries.
        dest.writeList(cpStype);
        dest.writeLong(publishTime);
        dest.writeParcelable(publisher, flags);
        dest.writeString(selectState);
        dest.writeString(totalPriceNum);
        dest.writeString(confirmNum);
        dest.writeString(priceTime);
        dest.writeString(price);
        dest.writeString(isConfirm);
        dest.writeString(notifyCnt);
        dest.writeString(readCnt);
        dest.writeString(invalidTime);
        dest.writeString(isPrice);
        dest.writeString(endTime);
        dest.writeString(isShowPhone);
        dest.writeString(contactPhone);
        // The two lists close the Parcel, after contactPhone, matching the two final readList
        // calls in the constructor.
        dest.writeList(discussInfoList);
        dest.writeList(askList);


    }

    /**
     * Like the other list getters, this returns the live list rather than a copy.
     */
    public List<DemandReplyModel> getAskList() {
        return askList;
    }

    public void setAskList(List<DemandReplyModel> askList) {
        this.askList = askList;
    }

    List<DemandReplyModel> askList = new ArrayList<>();//提问回复

    public String getIsPrice() {
        return isPrice;
    }

    public void setIsPrice(String isPrice) {
        this.isPrice = isPrice;
    }

    /**
     * Returns true only when selectState is not the finished code and the current time is strictly
     * before endTime, as converted by DateUtils.getWithWeekDayToLong. For example, with
     * selectState "10" and an endTime that converts to a moment one minute from now, the result is
     * true. With selectState "99", the result is false and endTime is never converted.
     */
    public boolean isValid() {

        // Calling equals on the constant keeps a null selectState from throwing. A null state goes
        // on to the time check.
        if (!SELECTSTATE_FINISHED.equals(selectState)) {

            // The converted value is compared with System.currentTimeMillis, so it is treated as
            // epoch milliseconds.
            long validTime = DateUtils.getWithWeekDayToLong(endTime);

            long curTime = System.currentTimeMillis();

            // This is a strict comparison, so at the exact converted millisecond the demand
            // already counts as not valid.
            if (curTime < validTime) {
                return true;
            }
        }
        return false;
    }

    public String getSelectState() {
        return selectState;
    }

    public void setSelectState(String selectState) {
        this.selectState = selectState;
    }
}
