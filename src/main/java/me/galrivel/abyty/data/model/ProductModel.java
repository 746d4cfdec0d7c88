/*
 * Holds one product's listing data, mostly as strings, plus a daily price list, a supplier user, a
 * trends object and a request-price flag, and passes it between Android components as a
 * Parcelable. writeToParcel emits the fields in a fixed order and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order, so the two must always be edited together.
 * Stock, source, distribution and collect states are compared against the string constants
 * declared at the top. getDetailUrl builds its result at call time from the stored URL, the
 * current user token from AppContext and proId.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;

/**
 * 描述：产品
 */
public class ProductModel implements Parcelable {


    /**
     * 产品无库存
     */
    public static final String PROSTATE_NO_SALE = "0";
    /**
     * 有库存
     */
    public static final String PROSTATE_HAS_SALE = "1";

    /**
     * 已下架
     */
    public static final String PROSTATE_SOLD_OUT = "2";


    /**
     * 原创
     */
    public static final String SOURCE_TYPE_SELF = "0";
    /**
     * 采购
     */
    public static final String SOURCE_TYPE_COPY = "1";

    //分销状态

    /**
     * 等待中
     */
    public static final String WAITING_AGREE = "0";

    /**
     * 同意分销
     */
    public static final String AGREE_DISTRIBUTION = "1";

    /**
     * 拒绝分销
     */
    public static final String DISAGREE_DISTRIBUTION = "2";

    /** 收藏 */
    public static final String COLLECT = "1";
    /** 取消收藏 */
    public static final String CANCEL_COLLECT = "2";


    /**
     * Product identifier; getDetailParams also appends it to the detail URL as the proId query
     * value.
     */
    String proId;
    /**是否可以清位*/
    String isClear;
    /**供应商ID*/
    String cpId;
    /**供应商名称*/
    String cpName;
    /**大标题*/
    String mTitle;
    /**小标题*/
    String sTitle;
    /**缩略图*/
    String proImage;
    /**天数*/
    String days;
    /**国内天数*/
    String inDays;
    /**分组 1=精选路线 2=常规路线 3=产品分销商 4=目的地 5=出发城市*/
    String groupType;
    /**类型 1=国内线路, 2=海外线路,3=当地参团,4=邮轮,5=机票,6=酒店,7=玩乐,8=签证,9=领队,10=导游,11=用车,12=派单*/
    String lineType;
    /**出发城市名称*/
    String goCity;
    /**产品状态【产品库存】：0，无库存，1:有库存 2,已下架*/
    String proState;
    /**状态产品类型*/
    String proType;
    /**价格*/
    String proPrice;
    /**产品描述*/
    String proDesc;
    /**用户分享URL*/
    String proUrl;
    String proWord;
    /** publishTime */
    String publishTime;
    /** publishUser */
    UserSimpleInfo cpUserInfo;
    /**分销状态 0：等待同意   1 ：同意分销  2 :拒绝分销*/
    String distState;
    /** 售卖时间*/
    String postTime;
    /**每日价格*/
    List<Product_DayPriceModel> priceList = new ArrayList<Product_DayPriceModel>();

    /** 动态  */
    ProTrendsInfo proTrends = null;

    /** 详情页面Url */
    String detailUrl;
    /**产品结清价*/
    String clearPrice;
    /**供应价*/
    String sPrice;
    /**代理价*/
    String dPrice;
    /**原图*/
    String proOrgImage;
    /**读取数*/
    String  readCnt;
    /** 收藏次数 */
    String collectCnt;

    /** 请求报价标识 */
    boolean isAskPrcie;

    public boolean isAskPrcie() {
        return isAskPrcie;
    }

    public void setAskPrcie(boolean askPrcie) {
        isAskPrcie = askPrcie;
    }

    /**
     * A null or empty stored URL is returned as it is, so callers get no bare query string.
     * Otherwise the token and id are appended: "detail" with token "t1" and proId "42" gives
     * "detail?token=t1&proId=42". The token is read on every call, so the result follows whichever
     * user is logged in at that moment.
     */
    public String getDetailUrl() {

        return TextUtils.isEmpty(detailUrl)  ? detailUrl :  detailUrl + getDetailParams();
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public String getCollectCnt() {
        return collectCnt;
    }

    public void setCollectCnt(String collectCnt) {
        this.collectCnt = collectCnt;
    }

    public String getProOrgImage() {
        return proOrgImage;
    }

    public void setProOrgImage(String proOrgImage) {
        this.proOrgImage = proOrgImage;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }

    public String getClearPrice() {
        return clearPrice;
    }

    public void setClearPrice(String clearPrice) {
        this.clearPrice = clearPrice;
    }

    public String getsPrice() {
        return sPrice;
    }

    public void setsPrice(String sPrice) {
        this.sPrice = sPrice;
    }

    public String getdPrice() {
        return dPrice;
    }

    public void setdPrice(String dPrice) {
        this.dPrice = dPrice;
    }

    public String getIsClear() {
        return isClear;
    }

    public void setIsClear(String isClear) {
        this.isClear = isClear;
    }

    public String getDistState() {
        return distState;
    }

    public void setDistState(String distState) {
        this.distState = distState;
    }

    public ProductModel(){

    }

    /**
     * Backed by publishTime, not by the postTime field, so this pair shares its value with
     * publishTime; in the shown code postTime is only written to and read from the parcel.
     */
    public String getPostTime() {
        return publishTime;
    }

    public void setPostTime(String postTime) {
        this.publishTime = postTime;
    }

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    public String getProImage() {
        return proImage;
    }

    public void setProImage(String proImage) {
        this.proImage = proImage;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getInDays() {
        return inDays;
    }

    public void setInDays(String inDays) {
        this.inDays = inDays;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public String getGoCity() {
        return goCity;
    }

    public void setGoCity(String goCity) {
        this.goCity = goCity;
    }

    public String getProState() {
        return proState;
    }

    public void setProState(String proState) {
        this.proState = proState;
    }

    public String getProType() {
        return proType;
    }

    public void setProType(String proType) {
        this.proType = proType;
    }

    public String getProPrice() {
        return proPrice;
    }

    public void setProPrice(String proPrice) {
        this.proPrice = proPrice;
    }

    public String getProDesc() {
        return proDesc;
    }

    public void setProDesc(String proDesc) {
        this.proDesc = proDesc;
    }

    public String getProWord() {
        return proWord;
    }

    public void setProWord(String proWord) {
        this.proWord = proWord;
    }

    /**
     * getUserInfo/setUserInfo and getFromUserInfo/setFromUserInfo all use the same cpUserInfo
     * field, so a value set through one pair is what the other pair returns.
     */
    public UserSimpleInfo getUserInfo() {
        return cpUserInfo;
    }

    public void setUserInfo(UserSimpleInfo userInfo) {
        this.cpUserInfo = userInfo;
    }

    public ProTrendsInfo getProTrends() {
        return proTrends;
    }

    public void setProTrends(ProTrendsInfo proTrends) {
        this.proTrends = proTrends;
    }

    public UserSimpleInfo getFromUserInfo() {
        return cpUserInfo;
    }

    public void setFromUserInfo(UserSimpleInfo fromUserInfo) {
        this.cpUserInfo = fromUserInfo;
    }

    public String getProUrl() {
        return proUrl;
    }

    public void setProUrl(String proUrl) {
        this.proUrl = proUrl;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it change this model. The no-arg
     * constructor leaves it empty, but it is null after setPricelist(null) or after unparceling a
     * list that was written as null.
     */
    public List<Product_DayPriceModel> getPricelist() {
        return priceList;
    }

    public void setPricelist(List<Product_DayPriceModel> pricelist) {
        this.priceList = pricelist;
    }



    /**
     * String.format renders a null token or a null proId as the text null inside the query string.
     */
    private String getDetailParams() {

        return String.format("?token=%s&proId=%s", AppContext.getInstance().getUser_token(),proId);
    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel format: the Parcel constructor reads the same 32 values in
        // the same sequence. Adding, removing or reordering a value on one side only shifts every
        // later read and corrupts the rebuilt object.
        dest.writeString(proId);
        dest.writeString(isClear);
        dest.writeString(cpId);
        dest.writeString(cpName);
        dest.writeString(mTitle);
        dest.writeString(sTitle);
        dest.writeString(proImage);
        dest.writeString(days);
        dest.writeString(inDays);
        dest.writeString(groupType);
        dest.writeString(lineType);
        dest.writeString(goCity);
        dest.writeString(proState);
        dest.writeString(proType);
        dest.writeString(proPrice);
        dest.writeString(proDesc);
        dest.writeString(proUrl);
        dest.writeString(proWord);
        // writeParcelable stores the class name before the object, so a null cpUserInfo is written
        // as null and comes back as null from readParcelable.
        dest.writeParcelable(cpUserInfo, flags);
        dest.writeString(publishTime);
        dest.writeString(distState);
        dest.writeString(postTime);
        dest.writeParcelable(proTrends, flags);
        // writeTypedList stores the element count and then each element's own writeToParcel
        // output; Product_DayPriceModel.CREATOR rebuilds the elements on the read side.
        dest.writeTypedList(priceList);
        dest.writeString(detailUrl);
        dest.writeString(clearPrice);
        dest.writeString(sPrice);
        dest.writeString(dPrice);
        dest.writeString(proOrgImage);
        dest.writeString(readCnt);
        dest.writeString(collectCnt);
        // The flag is stored as a single byte, 1 for true and 0 for false; the constructor treats
        // any non-zero byte as true.
        dest.writeByte(isAskPrcie ? (byte) 1 : (byte) 0);
    }

    /**
     * Rebuilds a model from a parcel produced by writeToParcel, and each read has to stay in step
     * with the matching write. Being protected, it is reached from outside the package and
     * subclasses only through CREATOR.
     */
    protected ProductModel(Parcel in) {
        proId = in.readString();
        isClear = in.readString();
        cpId = in.readString();
        cpName = in.readString();
        mTitle = in.readString();
        sTitle = in.readString();
        proImage = in.readString();
        days = in.readString();
        inDays = in.readString();
        groupType = in.readString();
        lineType = in.readString();
        goCity = in.readString();
        proState = in.readString();
        proType = in.readString();
        proPrice = in.readString();
        proDesc = in.readString();
        proUrl = in.readString();
        proWord = in.readString();
        // The expected class's loader is passed so the nested Parcelable type can be resolved when
        // the parcel is read in another component.
        cpUserInfo = in.readParcelable(UserSimpleInfo.class.getClassLoader());
        publishTime = in.readString();
        distState = in.readString();
        postTime = in.readString();
        proTrends = in.readParcelable(ProTrendsInfo.class.getClassLoader());
        // Replaces the empty list set by the field initializer; a list that was written as null
        // comes back as null, so code reading getPricelist after unparceling has to allow for
        // null.
        priceList = in.createTypedArrayList(Product_DayPriceModel.CREATOR);
        detailUrl = in.readString();
        clearPrice = in.readString();
        sPrice = in.readString();
        dPrice = in.readString();
        proOrgImage = in.readString();
        readCnt = in.readString();
        collectCnt = in.readString();
        isAskPrcie = in.readByte() != 0;
    }

    /**
     * Android looks up this static CREATOR field to unmarshal a ProductModel, both directly and
     * when it is nested in other parcels.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel source) {
            return new ProductModel(source);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
