/*
 * Holds one distributed product together with its store and brand details, and moves it between
 * Android components through Parcelable. Most fields are Strings, alongside one trend object and
 * three lists. writeToParcel and the Parcel constructor are a matched pair. The write order is:
 * the product strings and postTime, then proTrends and priceList, then the store strings, then the
 * brand strings with the two tag lists placed among them. The constructor must read back in
 * exactly that order and with the same types. CREATOR hands each incoming Parcel to that
 * constructor, and the remaining methods are plain getters and setters with no validation or
 * conversion.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SpreadProductModel implements Parcelable {

    //收藏状态
    public static final String COLLECT = "1"; //已关注，已收藏
    /**
     * Every code group below is a String, so a check against a model field needs equals; ==
     * compares references and is false for an equal string that readString has just created.
     */
    public static final String CANCEL_COLLECT = "2"; //取消关注，取消收藏

    //铺货状态
    public static final String PROSTATE_NO_SALE = "0"; //未上架
    public static final String PROSTATE_HAS_SALE = "1"; //已上架
    public static final String PROSTATE_SOLD_OUT = "2"; //已售完

    //源文件类型
    public static final String SOURCE_TYPE_SELF = "0"; //自己发布
    public static final String SOURCE_TYPE_COPY = "1"; //已复制

    //铺货分销状态
    public static final String WAITING_AGREE = "0"; //等待同意
    public static final String AGREE_DISTRIBUTION = "1"; //同意分销
    public static final String DISAGREE_DISTRIBUTION = "2"; //拒绝分销

    //门店信息
    String sId; //  门店id
    String sName; //  门店名称
    String sFaceImg; //  门店图片
    String sCityName; //  所在城市名称
    String sAddress; //  门店地址
    String sStarlevel; //  门店星级
    String sDesc; //  门店简介
    String readCnt; //  浏览量
    String shareCnt; //  分享量
    String sState; //  门店状态
    String sPrice; //  门店今日价格

    //品牌信息
    String hId; //  品牌id
    String uid; //  品牌代理公司id
    String hName; //  品牌名称
    String hStarlevel; //  品牌星级
    String hBrand; //  品牌所属集团
    /**
     * Starts as an empty list so the Parcel constructor can fill it with readList, which adds
     * items into an existing list instead of creating one.
     */
    List<SystemDefineValue> hTopicName =new ArrayList<>(); //  客源类型
    String hCityName; //  所在城市名称
    String hAddress; //  品牌地址
    String hDesc; //  品牌简介
    /**
     * Same rule as hTopicName: it must exist before readList runs, and it sits between hDesc and
     * hPrice in both the write and the read order.
     */
    List<SystemDefineValue> hFaceName =new ArrayList<>(); //  标签属性
    String hPrice; //  品牌参考价格
    String hOpen; //  品牌状态
    String hTel; //  品牌联系电话
    String hState; //品牌状态
    String updateTime; //最后修改时间
    String hFaceImg; //品牌缩略图

    //产品信息
    String proId; //产品id
    String cpId; //分销商id
    String cpName; //分销商名称
    String mTitle; //产品大标题
    String sTitle; //产品细标题
    String proImage; //产品图片
    String days; //天数
    String inDays; //周内天数
    String lineType; //线路类型
    String goCity; //出发城市id
    String proState; //状态
    String proType; //产品类型
    String proPrice; //价格
    String proDesc; //产品描述内容
    String proUrl; //产品描述url
    String distState;//分销状态

    String postTime;  //发表时间，参与序列化
    String publishTime; //发表时间，不参与序列化
    String proWord;//推广语（产品优势）

    /**
     * Stays null unless set; writeParcelable and readParcelable carry a null through, so a model
     * without trend info comes back from a Parcel with proTrends still null.
     */
    ProTrendsInfo proTrends = null; //趋势图信息
    /**
     * Written by writeList right after proTrends and read back with Product_DayPriceModel's class
     * loader, so that each element is rebuilt as its own type.
     */
    List<Product_DayPriceModel> priceList =new ArrayList<>(); //产品日期价格列表

    /**
     * groupType has no slot in writeToParcel or in the Parcel constructor, so a copy rebuilt from
     * a Parcel holds null here whatever the sender had.
     */
    String groupType;

    /**
     * Leaves every String and proTrends null and the three lists empty; values then come from the
     * setters, or from classes in this package, since the fields are package-private.
     */
    public SpreadProductModel() {
    }

    /**
     * Each read must match the write in the same position and of the same type, because a Parcel
     * stores no field names. Dropping the proWord read, for example, would put postTime's value
     * into proWord and shift every later field by one.
     */
    public SpreadProductModel(Parcel in) {
        proId = in.readString();
        cpId = in.readString();
        cpName = in.readString();
        mTitle = in.readString();
        sTitle = in.readString();
        proImage = in.readString();
        days = in.readString();
        inDays = in.readString();
        lineType = in.readString();
        goCity = in.readString();
        proState = in.readString();
        proType = in.readString();
        proPrice = in.readString();
        proDesc = in.readString();
        proUrl = in.readString();
        distState = in.readString();
        proWord = in.readString();
        postTime = in.readString();
        // The field initialisers have already run before this constructor body, so the readList
        // calls for priceList, hTopicName and hFaceName add into fresh empty lists.
        proTrends = in.readParcelable(ProTrendsInfo.class.getClassLoader());
        in.readList(priceList,Product_DayPriceModel.class.getClassLoader());
        sId = in.readString();
        sName = in.readString();
        sFaceImg = in.readString();
        sCityName = in.readString();
        sAddress = in.readString();
        sStarlevel = in.readString();
        sDesc = in.readString();
        readCnt = in.readString();
        shareCnt = in.readString();
        sState = in.readString();
        sPrice = in.readString();
        hId = in.readString();
        uid = in.readString();
        hName = in.readString();
        hStarlevel = in.readString();
        hBrand = in.readString();
        in.readList(hTopicName,SystemDefineValue.class.getClassLoader());
        hCityName = in.readString();
        hAddress = in.readString();
        hDesc = in.readString();
        in.readList(hFaceName,SystemDefineValue.class.getClassLoader());
        hPrice = in.readString();
        hOpen = in.readString();
        hTel = in.readString();
        hState = in.readString();
        updateTime = in.readString();
        hFaceImg = in.readString();
    }

 /**
  * Android finds this static field by the name CREATOR when unparcelling. createFromParcel passes
  * the Parcel to the public constructor, and newArray gives typed arrays for Parcel array reads.
  */
 public static final Creator<SpreadProductModel> CREATOR = new Creator<SpreadProductModel>() {
     @Override
     public SpreadProductModel[] newArray(int size) {
         return new SpreadProductModel[size];
     }

     @Override
     public SpreadProductModel createFromParcel(Parcel source) {
         return new SpreadProductModel(source);
     }
 };

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    public String getsFaceImg() {
        return sFaceImg;
    }

    public void setsFaceImg(String sFaceImg) {
        this.sFaceImg = sFaceImg;
    }

    public String getsAddress() {
        return sAddress;
    }

    public void setsAddress(String sAddress) {
        this.sAddress = sAddress;
    }

    public String getsCityName() {
        return sCityName;
    }

    public void setsCityName(String sCityName) {
        this.sCityName = sCityName;
    }

    public String getsStarlevel() {
        return sStarlevel;
    }

    public void setsStarlevel(String sStarlevel) {
        this.sStarlevel = sStarlevel;
    }

    public String getsDesc() {
        return sDesc;
    }

    public void setsDesc(String sDesc) {
        this.sDesc = sDesc;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }

    public String getShareCnt() {
        return shareCnt;
    }

    public void setShareCnt(String shareCnt) {
        this.shareCnt = shareCnt;
    }

    public String getsState() {
        return sState;
    }

    public void setsState(String sState) {
        this.sState = sState;
    }

    public String getsPrice() {
        return sPrice;
    }

    public void setsPrice(String sPrice) {
        this.sPrice = sPrice;
    }

    public String gethId() {
        return hId;
    }

    public void sethId(String hId) {
        this.hId = hId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String gethName() {
        return hName;
    }

    public void sethName(String hName) {
        this.hName = hName;
    }

    public String gethStarlevel() {
        return hStarlevel;
    }

    public void sethStarlevel(String hStarlevel) {
        this.hStarlevel = hStarlevel;
    }

    public String gethBrand() {
        return hBrand;
    }

    public void sethBrand(String hBrand) {
        this.hBrand = hBrand;
    }

    /**
     * Returns the live list, not a copy, so entries a caller adds or removes change this model and
     * the next writeToParcel.
     */
    public List<SystemDefineValue> gethTopicName() {
        return hTopicName;
    }

    /**
     * Replaces the list reference; whatever list is set here is what writeToParcel writes in the
     * slot after hBrand.
     */
    public void sethTopicName(List<SystemDefineValue> hTopicName) {
        this.hTopicName = hTopicName;
    }

    public String gethCityName() {
        return hCityName;
    }

    public void sethCityName(String hCityName) {
        this.hCityName = hCityName;
    }

    public String gethAddress() {
        return hAddress;
    }

    public void sethAddress(String hAddress) {
        this.hAddress = hAddress;
    }

    public String gethDesc() {
        return hDesc;
    }

    public void sethDesc(String hDesc) {
        this.hDesc = hDesc;
    }

    public String gethPrice() {
        return hPrice;
    }

    public void sethPrice(String hPrice) {
        this.hPrice = hPrice;
    }

    public String gethOpen() {
        return hOpen;
    }

    public void sethOpen(String hOpen) {
        this.hOpen = hOpen;
    }

    public String gethTel() {
        return hTel;
    }

    public void sethTel(String hTel) {
        this.hTel = hTel;
    }

    public String gethState() {
        return hState;
    }

    public void sethState(String hState) {
        this.hState = hState;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String gethFaceImg() {
        return hFaceImg;
    }

    public void sethFaceImg(String hFaceImg) {
        this.hFaceImg = hFaceImg;
    }

    public String getDistState() {
        return distState;
    }

    public void setDistState(String distState) {
        this.distState = distState;
    }

    /**
     * Returns the parcelled postTime.
     */
    public String getPostTime() {
        return postTime;
    }

    /**
     * Sets postTime, which is written when the model is parcelled.
     */
    public void setPostTime(String postTime) {
        this.postTime = postTime;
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
     * Can return null when no trend info was set, including after a Parcel round trip of a model
     * that had none.
     */
    public ProTrendsInfo getProTrends() {
        return proTrends;
    }

    public void setProTrends(ProTrendsInfo proTrends) {
        this.proTrends = proTrends;
    }

    public String getProUrl() {
        return proUrl;
    }

    public void setProUrl(String proUrl) {
        this.proUrl = proUrl;
    }

    /**
     * Only the setter fills this value, so a model rebuilt from a Parcel returns null here.
     */
    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    /**
     * Returns 0 because nothing written by writeToParcel is a file descriptor, which is what
     * CONTENTS_FILE_DESCRIPTOR would report.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added to this list needs a read at the same position in the Parcel constructor.
     * publishTime and groupType are left out of both the write and the read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(proId);
        dest.writeString(cpId);
        dest.writeString(cpName);
        dest.writeString(mTitle);
        dest.writeString(sTitle);
        dest.writeString(proImage);
        dest.writeString(days);
        dest.writeString(inDays);
        dest.writeString(lineType);
        dest.writeString(goCity);
        dest.writeString(proState);
        dest.writeString(proType);
        dest.writeString(proPrice);
        dest.writeString(proDesc);
        dest.writeString(proUrl);
        dest.writeString(distState);
        dest.writeString(proWord);
        dest.writeString(postTime);
        // flags is passed on so that proTrends is written under the same rules the caller asked
        // for, for example PARCELABLE_WRITE_RETURN_VALUE.
        dest.writeParcelable(proTrends,flags);
        // writeList stores the size and then each element tagged with its type, so the list must
        // hold only values that Parcel knows how to write.
        dest.writeList(priceList);
        dest.writeString(sId);
        dest.writeString(sName);
        dest.writeString(sFaceImg);
        dest.writeString(sCityName);
        dest.writeString(sAddress);
        dest.writeString(sStarlevel);
        dest.writeString(sDesc);
        dest.writeString(readCnt);
        dest.writeString(shareCnt);
        dest.writeString(sState);
        dest.writeString(sPrice);
        dest.writeString(hId);
        dest.writeString(uid);
        dest.writeString(hName);
        dest.writeString(hStarlevel);
        dest.writeString(hBrand);
        dest.writeList(hTopicName);
        dest.writeString(hCityName);
        dest.writeString(hAddress);
        dest.writeString(hDesc);
        dest.writeList(hFaceName);
        dest.writeString(hPrice);
        dest.writeString(hOpen);
        dest.writeString(hTel);
        dest.writeString(hState);
        dest.writeString(updateTime);
        dest.writeString(hFaceImg);

    }

    /**
     * Gives the live priceList that writeToParcel uses, so entries a caller adds here are
     * parcelled next time.
     */
    public List<Product_DayPriceModel> getPricelist() {
        return priceList;
    }

    /**
     * Replaces priceList; writeToParcel writes the new list right after proTrends.
     */
    public void setPricelist(List<Product_DayPriceModel> pricelist) {
        this.priceList = pricelist;
    }
}
