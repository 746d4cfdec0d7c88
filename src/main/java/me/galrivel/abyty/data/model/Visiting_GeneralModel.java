/*
 * Holds a user's public profile card and carries it between Android components as a Parcelable.
 * The card has an id, a type code, a self-introduction, a slogan, an image URL and tags, plus
 * share, read and praise counters and share text. writeToParcel and the private Parcel constructor
 * handle the same fields in the same order, and CREATOR relies on that when it rebuilds an
 * instance. getComplateInfo counts how many of the four profile items are filled, and
 * getUserInfoCompletelyParent turns that count into a two-decimal ratio. The tour-guide subclass
 * reuses the same count for its ratio over twelve items.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Visiting_GeneralModel implements Parcelable{
    /**
     * User type codes that getTypeValue compares against vsUserType; any value other than "1" or
     * "2" is labelled as a travel agency.
     */
    public static final String TYPE_TOURGUIDE="1";
    public static final String TYPE_GENERAL ="2";
    public static final String TYPE_TRAVEL_AGENCY="3";
    /**
     * Denominators for the completeness ratios: four profile items are counted here, and twelve in
     * total for a tour guide (these four plus eight of its own).
     */
    public static final int    generalInfoNumber=4;
    public static final int    tourGuiderInfoNumber=12;

    String visitingId;
    String vsUserType;
    String vsIntroSelf;
    String vsSlogan;
    String dressImgUrl;
    /**
     * Starts as an empty list so getComplateInfo and the Parcel constructor can use it directly;
     * setVisitingTags must not pass null, or the size check in getComplateInfo throws.
     */
    List<String> vsTags=new ArrayList<String>();

    /**
     * Counters are kept as strings defaulting to "0", and isPraised also uses "0" as its default
     * state.
     */
    String shareCnt="0";
    String readCnt="0";
    String praiseCnt="0";
    String isPraised="0";
    String shareUrl;
    String shareDesc;
    String shareTitle;

    public Visiting_GeneralModel(){
        this.readCnt="0";
        this.praiseCnt="0";
        this.isPraised="0";
        this.shareCnt="0";
    }

    public String getVisitingId() {
        return visitingId;
    }

    public void setVisitingId(String visitingId) {
        this.visitingId = visitingId;
    }

    public String getVisitingType() {
        return vsUserType;
    }

    public void setVisitingType(String visitingType) {
        this.vsUserType = visitingType;
    }

    public String getVisitingIntroduceSelf() {
        return vsIntroSelf;
    }

    public void setVisitingIntroduceSelf(String visitingIntroduceSelf) {
        this.vsIntroSelf = visitingIntroduceSelf;
    }

    public String getVisitingSlogan() {
        return vsSlogan;
    }

    public void setVisitingSlogan(String visitingSlogan) {
        this.vsSlogan = visitingSlogan;
    }

    public List<String> getVisitingTags() {
        return vsTags;
    }

    public void setVisitingTags(List<String> visitingTags) {
        this.vsTags = visitingTags;
    }

    public String getDressImgUrl() {
        return dressImgUrl;
    }

    public void setDressImgUrl(String dressImgUrl) {
        this.dressImgUrl = dressImgUrl;
    }

    /**
     * Maps the type code to a Chinese display label: "1" is a professional tour guide, "2" is an
     * ordinary user, and anything else is a travel agency. The type must be set first, because
     * equals is called on it.
     */
    public String getTypeValue(){
        return getVisitingType().equals(TYPE_TOURGUIDE) ? "专业导游" : getVisitingType().equals(TYPE_GENERAL) ? "普通用户" : "旅行社";
    }


    /**
     * Must read in exactly the order writeToParcel writes. The field initialiser has already
     * created an empty vsTags before this body runs, so readList appends the parcelled tags into
     * that list.
     */
    private Visiting_GeneralModel(Parcel in){
        visitingId=in.readString();
        vsUserType=in.readString();
        vsIntroSelf=in.readString();
        vsSlogan=in.readString();

        in.readList(vsTags,String.class.getClassLoader());
        dressImgUrl=in.readString();

        shareCnt=in.readString();
        readCnt=in.readString();
        praiseCnt=in.readString();
        isPraised=in.readString();
        shareUrl=in.readString();
        shareDesc=in.readString();
        shareTitle=in.readString();
    }
    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(visitingId);
        dest.writeString(vsUserType);
        dest.writeString(vsIntroSelf);
        dest.writeString(vsSlogan);

        dest.writeList(vsTags);
        dest.writeString(dressImgUrl);

        dest.writeString(shareCnt);
        dest.writeString(readCnt);
        dest.writeString(praiseCnt);
        dest.writeString(isPraised);
        dest.writeString(shareUrl);
        dest.writeString(shareDesc);
        dest.writeString(shareTitle);
    }
    /**
     * Used by the framework to rebuild instances that writeToParcel wrote.
     */
    public static final Parcelable.Creator<Visiting_GeneralModel> CREATOR =new Parcelable.Creator<Visiting_GeneralModel>()
    {
        public Visiting_GeneralModel[] newArray(int size) {
            return new Visiting_GeneralModel[size];
        }
        public Visiting_GeneralModel createFromParcel(Parcel source) {
            return new Visiting_GeneralModel(source);
        }
    };

    /**
     * Returns the fraction of the four profile items that are filled, rounded to two decimals by
     * formatting and then parsing back. Example: three items give 3/4 = 0.75, formatted ".75" and
     * parsed to 0.75; zero items give ".00", which parses to 0.0.
     */
    public float  getUserInfoCompletelyParent(){
        final float number= getComplateInfo();
        // Locale.US fixes '.' as the decimal separator, so Float.parseFloat accepts the formatted
        // text whatever the device locale is.
        DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));

        return Float.parseFloat(df.format(number/generalInfoNumber)); //四个条件完善
    }
    /**
     * Counts a non-empty self-introduction, slogan and image URL (TextUtils.isEmpty treats null
     * and "" alike) plus a non-empty tag list, giving a result from 0 to 4.
     */
    public int getComplateInfo(){
        int number=0;
        if(!TextUtils.isEmpty(getVisitingIntroduceSelf())){
            number++;
        }
        if(!TextUtils.isEmpty(getVisitingSlogan())){
            number++;
        }
        if(!TextUtils.isEmpty(getDressImgUrl())){
            number++;
        }
        if(getVisitingTags().size()>0){
            number++;
        }
        return  number;
    }

    public String getShareCnt() {
        return shareCnt;
    }

    public void setShareCnt(String shareCnt) {
        this.shareCnt = shareCnt;
    }

    public String getReadCnt() {
        return readCnt;
    }

    public void setReadCnt(String readCnt) {
        this.readCnt = readCnt;
    }

    public String getPraiseCnt() {
        return praiseCnt;
    }

    public void setPraiseCnt(String praiseCnt) {
        this.praiseCnt = praiseCnt;
    }

    public String getIsPraised() {
        return isPraised;
    }

    public void setIsPraised(String isPraised) {
        this.isPraised = isPraised;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getShareDesc() {
        return shareDesc;
    }

    public void setShareDesc(String shareDesc) {
        this.shareDesc = shareDesc;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }
}
