/*
 * Holds one tour-guide demand posting, passes it between Android components through Parcelable,
 * and turns stored codes into display text. writeToParcel and the private Parcel constructor share
 * one fixed order of thirty values, with pbLanguges sent as a string list and postTime as a long.
 * CREATOR is the only way in from outside the class for a Parcel. getPbYears, getStringLanguages,
 * getSex and getDemandState build labels from pbYears, pbLanguges, pbSex and pbAuditStatus, which
 * the plain setters fill.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TourGuideDemandModel implements Parcelable{
    /**
     * Audit codes are Strings compared with equals. getDemandState checks only
     * DEMAND_AUDIT_RUNING, so "0", "2", "9" and any other value all give the same ended label.
     */
    public static final String DEMAND_NOAUDIT = "0";//暂停招募
    public static final String DEMAND_AUDIT_RUNING = "1";//发布成功
    public static final String DEMAND_HAS_FINISHED = "2";//待结束
    public static final String DEMAND_NO_PASS = "9";//审核未通过


    /**
     * The private constructor is reachable only through this CREATOR, which Android looks up by
     * that name when unparcelling.
     */
    public static final Parcelable.Creator<TourGuideDemandModel> CREATOR = new Parcelable.Creator<TourGuideDemandModel>() {
        @Override
        public TourGuideDemandModel[] newArray(int size) {
            return new TourGuideDemandModel[size];
        }

        @Override
        public TourGuideDemandModel createFromParcel(Parcel source) {
            return new TourGuideDemandModel(source);
        }
    };
    String pbId;//	需求id
    String  pbType;//	0:长期导游
    String  pbTitle;//	标题
    String  pbUserId;//	用户id
    String  pbUserFace;//	头像图片地址
    String  pbUserCute;//	呢称
    String  pbDateTime;//	开始时间
    String  pbDays;//	天数
    String  pbDayFee;//	日标准
    String  pbSex;//	0:女1:男
    /**
     * Starts as an empty list so readStringList in the Parcel constructor has a list to fill, and
     * so getStringLanguages can loop over it without data.
     */
    List<String>  pbLanguges=new ArrayList<>();//	语言
    String  pbRoadLine;//	景区，道路，目的地
    String  pbDetail;//	详细内容，需求描述
    String  pbUserName;//	联系人
    String  pbTel;//	电话
    String  pbFaceImg;//	图片
    String  pbAuditStatus;//	 0--暂停招募 1--发布成功 2--待结束 9--审核未通过
    String  pbAuditDate;//	审核时间
    String  pbAuditName;//	审核人姓名
    String  pbAuditResult;//	审核结果
    String  pbYears;//	工作年限
    /**
     * The only long field: writeLong and readLong use the same slot between pbYears and
     * pbBranched, and a type mismatch there would misalign every later read.
     */
    long  postTime;//	发表时间
    String  pbBranched;
    String  pbDepositFee;//	定金标准
    String  pbAddress;//	团队集合地
    String  pbShareUrl;//	分享链接地址
    String  pbShareTitle;//	分享标题
    String  pbShareDesc;//	分享描述
    String  shareCnt;//	分享次数
    String  readCnt;//	读取次数




    public TourGuideDemandModel() {
    }

    /**
     * Reads the values in the exact order writeToParcel writes them. A Parcel holds no names, so
     * one skipped or swapped read shifts every later field; omitting the pbTitle read, for
     * example, would put the user id into pbTitle.
     */
    private TourGuideDemandModel(Parcel in) {
        pbId = in.readString();
        pbType = in.readString();
        pbTitle = in.readString();
        pbUserId = in.readString();
        pbUserFace = in.readString();
        pbUserCute = in.readString();
        pbDateTime = in.readString();
        pbDays = in.readString();
        pbDayFee = in.readString();
        pbSex = in.readString();
        // Fills the list created by the field initialiser, which has already run before this
        // constructor body.
        in.readStringList(pbLanguges);
        pbRoadLine = in.readString();
        pbDetail = in.readString();
        pbUserName = in.readString();
        pbTel = in.readString();
        pbFaceImg = in.readString();
        pbAuditStatus = in.readString();
        pbAuditDate = in.readString();
        pbAuditName = in.readString();
        pbAuditResult = in.readString();
        pbYears = in.readString();
        postTime = in.readLong();
        pbBranched = in.readString();
        pbDepositFee = in.readString();
        pbAddress = in.readString();
        pbShareUrl = in.readString();
        pbShareTitle = in.readString();
        pbShareDesc = in.readString();
        shareCnt = in.readString();
        readCnt = in.readString();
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

    public String getPbId() {
        return pbId;
    }

    public void setPbId(String pbId) {
        this.pbId = pbId;
    }

    public String getPbType() {
        return pbType;
    }

    public void setPbType(String pbType) {
        this.pbType = pbType;
    }

    public String getPbTitle() {
        return pbTitle;
    }

    public void setPbTitle(String pbTitle) {
        this.pbTitle = pbTitle;
    }

    public String getPbUserId() {
        return pbUserId;
    }

    public void setPbUserId(String pbUserId) {
        this.pbUserId = pbUserId;
    }

    public String getPbUserFace() {
        return pbUserFace;
    }

    public void setPbUserFace(String pbUserFace) {
        this.pbUserFace = pbUserFace;
    }

    public String getPbUserCute() {
        return pbUserCute;
    }

    public void setPbUserCute(String pbUserCute) {
        this.pbUserCute = pbUserCute;
    }

    public String getPbDateTime() {
        return pbDateTime;
    }

    public void setPbDateTime(String pbDateTime) {
        this.pbDateTime = pbDateTime;
    }

    public String getPbDays() {
        return pbDays;
    }

    public void setPbDays(String pbDays) {
        this.pbDays = pbDays;
    }

    public String getPbDayFee() {
        return pbDayFee;
    }

    public void setPbDayFee(String pbDayFee) {
        this.pbDayFee = pbDayFee;
    }

    public String getPbSex() {
        return pbSex;
    }

    public void setPbSex(String pbSex) {
        this.pbSex = pbSex;
    }

    public List<String> getPbLanguges() {
        return pbLanguges;
    }

    public void setPbLanguges(List<String> pbLanguges) {
        this.pbLanguges = pbLanguges;
    }

    public String getPbRoadLine() {
        return pbRoadLine;
    }

    public void setPbRoadLine(String pbRoadLine) {
        this.pbRoadLine = pbRoadLine;
    }

    public String getPbDetail() {
        return pbDetail;
    }

    public void setPbDetail(String pbDetail) {
        this.pbDetail = pbDetail;
    }

    public String getPbUserName() {
        return pbUserName;
    }

    public void setPbUserName(String pbUserName) {
        this.pbUserName = pbUserName;
    }

    public String getPbTel() {
        return pbTel;
    }

    public void setPbTel(String pbTel) {
        this.pbTel = pbTel;
    }

    public String getPbFaceImg() {
        return pbFaceImg;
    }

    public void setPbFaceImg(String pbFaceImg) {
        this.pbFaceImg = pbFaceImg;
    }

    public String getPbAuditStatus() {
        return pbAuditStatus;
    }

    public void setPbAuditStatus(String pbAuditStatus) {
        this.pbAuditStatus = pbAuditStatus;
    }

    public String getPbAuditDate() {
        return pbAuditDate;
    }

    public void setPbAuditDate(String pbAuditDate) {
        this.pbAuditDate = pbAuditDate;
    }

    public String getPbAuditName() {
        return pbAuditName;
    }

    public void setPbAuditName(String pbAuditName) {
        this.pbAuditName = pbAuditName;
    }

    public String getPbAuditResult() {
        return pbAuditResult;
    }

    public void setPbAuditResult(String pbAuditResult) {
        this.pbAuditResult = pbAuditResult;
    }

    /**
     * Turns the stored "0" into an empty string so that zero work years shows nothing; any other
     * value, null included, comes back unchanged. For example, "5" gives "5" and "0" gives "".
     */
    public String getPbYears() {
        return "0".equals(pbYears)?"":pbYears;
    }

    public void setPbYears(String pbYears) {
        this.pbYears = pbYears;
    }

    /**
     * 获取语言字符串
     */
    public String getStringLanguages(){
        // Starts from "不限制", which is what a null list, an empty list or a list of only empty
        // names returns. The first non-empty name replaces that default, and each later non-empty
        // name is appended after "、". For example, ["English", "", "French"] gives
        // "English、French".
        String languages = "不限制";
        boolean hasName = false;
        if( getPbLanguges() != null){
            for(int i=0 ;i<getPbLanguges().size();i++ ){
                String name = getPbLanguges().get(i);
                if(!TextUtils.isEmpty(name)){
                    // hasName separates the first name, which replaces the default, from later
                    // names, which are joined on; null and empty entries are skipped by the
                    // isEmpty check above.
                    if(!hasName){
                        languages = name ;
                        hasName = true;
                    }else{
                        languages = String.format("%s、%s",languages,name);
                    }
                }
            }
        }
        return languages;
    }

    /**
     * Returns 0 because none of the thirty written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all thirty values in the order the private constructor reads them; a new field needs
     * a write here and a read at the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pbId);
        dest.writeString(pbType);
        dest.writeString(pbTitle);
        dest.writeString(pbUserId);
        dest.writeString(pbUserFace);
        dest.writeString(pbUserCute);
        dest.writeString(pbDateTime);
        dest.writeString(pbDays);
        dest.writeString(pbDayFee);
        dest.writeString(pbSex);
        dest.writeStringList(pbLanguges);
        dest.writeString(pbRoadLine);
        dest.writeString(pbDetail);
        dest.writeString(pbUserName);
        dest.writeString(pbTel);
        dest.writeString(pbFaceImg);
        dest.writeString(pbAuditStatus);
        dest.writeString(pbAuditDate);
        dest.writeString(pbAuditName);
        dest.writeString(pbAuditResult);
        dest.writeString(pbYears);
        dest.writeLong(postTime);
        dest.writeString(pbBranched);
        dest.writeString(pbDepositFee);
        dest.writeString(pbAddress);
        dest.writeString(pbShareUrl);
        dest.writeString(pbShareTitle);
        dest.writeString(pbShareDesc);
        dest.writeString(shareCnt);
        dest.writeString(readCnt);
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    /**
     * Maps pbSex "0" to "女" and "1" to "男", and returns null for any other value. pbSex must be
     * set before this call, because a switch on a null String throws NullPointerException.
     */
    public String getSex() {
        String sex = null;
        switch (getPbSex()){
            case "0":sex= "女";break;
            case "1":sex= "男";break;
        }
        return sex;
    }

    /**
     * Gives "招募中" only when pbAuditStatus equals DEMAND_AUDIT_RUNING ("1"). Every other code gives
     * "已结束", and so does null, since equals is called on the constant and returns false for null.
     */
    public String getDemandState(){

        return DEMAND_AUDIT_RUNING.equals(getPbAuditStatus())?"招募中":"已结束";
    }

    public String getPbBranched() {
        return pbBranched;
    }

    public void setPbBranched(String pbBranched) {
        this.pbBranched = pbBranched;
    }

    public String getPbDepositFee() {
        return pbDepositFee;
    }

    public void setPbDepositFee(String pbDepositFee) {
        this.pbDepositFee = pbDepositFee;
    }

    public String getPbAddress() {
        return pbAddress;
    }

    public void setPbAddress(String pbAddress) {
        this.pbAddress = pbAddress;
    }

    public String getPbShareUrl() {
        return pbShareUrl;
    }

    public void setPbShareUrl(String pbShareUrl) {
        this.pbShareUrl = pbShareUrl;
    }

    public String getPbShareTitle() {
        return pbShareTitle;
    }

    public void setPbShareTitle(String pbShareTitle) {
        this.pbShareTitle = pbShareTitle;
    }

    public String getPbShareDesc() {
        return pbShareDesc;
    }

    public void setPbShareDesc(String pbShareDesc) {
        this.pbShareDesc = pbShareDesc;
    }
}
