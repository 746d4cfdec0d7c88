/*
 * Converts between a wire-shaped user record, with aacNNN fields plus demand and visiting fields,
 * and the app's TravelModel. UserModelMapper builds a new TravelModel. It passes the phone and
 * certificate numbers through SecureAES.desEncrypt, turns sex and identity codes into words,
 * splits the '|'-joined aac221 into labels, and builds a rating model. When aac212 is non-empty it
 * also attaches a Visiting_TourGuideModel from getVisitGeneralModel. UserEntityMapper goes the
 * other way for the basic and demand fields, using SecureAES.encrypt and joining labels with '|'.
 * It never sets the vs* fields, ratingScore, the share fields or the counters, so those hold
 * whatever was on the instance before.
 */
package me.galrivel.abyty.data.model.entity;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.data.model.TravelModel;
import me.galrivel.abyty.data.model.VisitMedalModel;
import me.galrivel.abyty.data.model.VisitRatingModel;
import me.galrivel.abyty.data.model.Visit_TravelImageModel;
import me.galrivel.abyty.data.model.Visiting_TourGuideModel;
import me.galrivel.abyty.general.SecureAES;

public class TravelEntity {
    /**
     * 需求中用到的字段
     */
    private String age;
    private String education;
    private String email;
    private String isPublic;
    private String growthLV;
    private String growthValue;
    /**
     * These medal models are passed to and from TravelModel as the same object references in both
     * mappers.
     */
    private VisitMedalModel guideLV;
    private VisitMedalModel organigerLV;
    private VisitMedalModel visitorLV;
    //个人描述
    private String aac503;
    //形象照
    private String aac502;
    /**
     * Kept as text and parsed with Float.parseFloat in UserModelMapper. Null or empty gives 0f,
     * but non-numeric text throws NumberFormatException, which is not caught there.
     */
    private String ratingScore;
    private String tgaDescribe;
    private String naDescribe;
    /**
     * 管家模块参数
     */
    String vsUserType;//身份类型
    /**
     * Nothing in this class assigns the vs* fields, and only getVisitGeneralModel reads them.
     */
    String vsSkillLevel;      //技能水平
    String vsJobType;         //工作类型
    String vsJobYears;        //从业年限
    String vsServFee;          //服务费
    String vsServFeeDesc;     //服务费说明
    String vsRoadLines;      //常跑线路
    String vsSlogan;       //宣言口号
    String vsIntroSelf;     //自我描述
    String visitingId;
    String shareUrl;
    String shareTitle;
    String shareDesc;


    /**
     * The lists start empty rather than null, and the same list objects are handed to the visiting
     * model's setters.
     */
    List<String> vsLanguges = new ArrayList<>();           //语言
    List<String> vsBranched = new ArrayList<>();

    List<Visit_TravelImageModel> vsLeadPics = new ArrayList<>();    //照片

    List<String> vsTags = new ArrayList<>();            //个人标签

    // 用户id
    public String aac001;
    // 密码
    public String aac008;
    // 手机号
    public String aac002;
    //真实姓名
    public String aac003;
    //性别  0:女 1：男
    public String aac004;
    //用户昵称
    public String aac005;
    //个人说明
    public String aac006;
    //头像
    public String aac007;
    //手机id
    public String aac009;
    //首次登录时间
    public String aac010;
    //最近登录时间
    public String aac011;
    //实名认证状态
    public String aac012;
    //用户类型
    public String aac201;
    //注册时间
    public String aac202;
    //籍贯
    public String aac203;
    //居住地
    public String aac204;
    //证件类型
    public String aac205;
    //证件号码
    public String aac206;
    //支付宝
    public String aac207;
    //微信支付
    public String aac208;
    //实名认证时间
    public String aac209;
    //邀请码
    public String aac210;
    //推荐人id
    public String aac211;

    /**
     * This value is fixed for every instance, and neither mapper reads it.
     */
    public final String aac214 = "1";
    //生日
    public String aac215;
    /**
     * These int fields default to 0 and are copied straight across in both directions.
     */
    public int aac216; //评论人数
    public int aac217; //差评数
    public int aac218;     //等级
    public int aac219;    // 爽约次数
    public String aac212;  //身份类型 1:导游 2:一般用户 3:旅行社
    public String aac213;  //是否开通服务  0:未开通  1:开通
    public String aac220;  //是否缴纳保证金  0:未缴纳 1:已缴纳
    //标签，以|分隔
    public String aac221;


    // 旅行认证码
    public String aac224;
    // 旅行证件号码
    public String aac223;

    /**
     * The counters default to "0" and reach the visiting model only when its type is "1" or "2".
     */
    String readCnt = "0";    //阅读数
    String praiseCnt = "0";   //点赞数
    String isPraised = "0";      //是否已经点赞
    String shareCnt = "0";

    /**
     * The same list is shared by reference between the entity and the model in both directions.
     */
    List<String> growthSection = new ArrayList<>();

    public TravelModel UserModelMapper() {
        TravelModel model = new TravelModel();
        model.setUserId(this.aac001);
        // If this call throws, the error is only printed. The phone number stays unset on the new
        // model and mapping carries on.
        try {
            model.setPhoneNumber(SecureAES.desEncrypt("AES_KEY_PLACEHOLDER", this.aac002));
        } catch (Exception e) {
            e.printStackTrace();
        }
        model.setName(this.aac003);
        // aac004 can hold either the words 男/女, which are kept as they are, or a code. "0" becomes
        // 女 and any other non-null code becomes 男, so "1" and "2" both give 男. When aac004 is
        // null, the sex is left unset.
        if (aac004 != null) {
            if (aac004.equals("男") || aac004.equals("女")) {
                model.setSex(aac004);
            } else {
                model.setSex(aac004.equals("0") ? "女" : "男");
            }
        }
        model.setNickname(this.aac005);
        model.setPersonSign(this.aac006);
        model.setGravatar(this.aac007);
        model.setPhoneId(aac009);
        model.setFirstLoginTime(this.aac010);
        model.setLastLoginTime(this.aac011);
        model.setUserType(this.aac201);
        model.setRegisterTime(this.aac202);
        model.setHometown(aac203);
        model.setLocusCity(this.aac204);
        model.setCertificateType(this.aac205);
        model.setTravelCertificateNumber(this.aac223);
        try {
            // The certificate number is sent through desEncrypt only when it is non-empty. A
            // failure is printed and leaves the field unset.
            if (!TextUtils.isEmpty(aac206)) {
                model.setCertificateNumber(SecureAES.desEncrypt("AES_KEY_PLACEHOLDER", this.aac206));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        model.setTravelAttestationCode(this.aac224);
        model.setAlipay(this.aac207);
        model.setWechatpay(this.aac208);
        model.setAuthenticTime(this.aac209);
        model.setInviteCode(this.aac210);
        model.setRefereeId(this.aac211);
        model.setDescribeText(this.aac503);
        model.setDressImgUrl(this.aac502);
        model.setBirthday(this.aac215);
        model.setRatingCnt(this.aac216);
        model.setBadFeedbackCount(this.aac217);
        model.setLevel(this.aac218);
        model.setBreakDateCount(this.aac219);
        // Anything other than "0", including null, counts as true. For example, an aac213 of null
        // still gives isService true, and the same applies to hasBail.
        model.setIsService(!"0".equals(this.aac213));
        model.setHasBail(!"0".equals(this.aac220));
        if (this.aac221 != null) {
            // The bar has to be escaped because split takes a regex, where | means alternation.
            // Empty tokens are skipped: "a||b|" splits into ["a","","b"] and adds the labels a and
            // b.
            String[] _labels = this.aac221.split("\\|");
            for (int j = 0; j < _labels.length; j++) {
                if (TextUtils.isEmpty(_labels[j]) || _labels[j].equals("|")) {
                    continue;
                }
                model.getLabels().add(_labels[j]);
            }
        }
        if (!TextUtils.isEmpty(this.aac212)) {
            // The tags are cleared first so that exactly one word is left for codes "1", "2" and
            // "3". Any other code leaves the list empty, while setShenfenCode below still stores
            // the raw code.
            model.getShenfenTags().clear();
            switch (this.aac212) {
                case "1":
                    model.getShenfenTags().add("导游");
                    break;
                case "2":
                    model.getShenfenTags().add("一般用户");
                    break;
                case "3":
                    model.getShenfenTags().add("旅行社");
                    break;
            }
        }
        model.setShenfenCode(this.aac212);
        model.setAttestationState(this.aac012);
        model.setUserType(this.aac201);

        /**
         * 需求模块参数字段
         */
        model.setEducation(this.education);
        model.setEmail(this.email);
        model.setAge(this.age);
        model.setIsPublic(this.isPublic);
        model.setGrowthLV(this.growthLV);
        model.setGrowthValue(this.growthValue);
        model.setGrowthSection(this.growthSection);
        model.setGuideLV(this.guideLV);
        model.setOrganigerLV(organigerLV);
        model.setVisitorLV(visitorLV);
        VisitRatingModel ratingModel = new VisitRatingModel();
        ratingModel.setRatingCnt(this.aac216);
        ratingModel.setRatingScore(TextUtils.isEmpty(this.ratingScore) ? 0f : Float.parseFloat(this.ratingScore));
        model.setRating(ratingModel);
        model.setTGADescribe(this.tgaDescribe);
        model.setNADescribe(this.naDescribe);
        /**
         * 管家模块
         */
        if (!TextUtils.isEmpty(this.aac212))
            model.setVisitingGeneralModel(getVisitGeneralModel(this.aac212));
        // The visiting model is set only when aac212 is non-empty, and even then
        // getVisitGeneralModel may return null.
        return model;
    }

    /**
     * Chooses the type to use. When aac201 is "2" it takes shenfenCode, and otherwise it takes
     * vsUserType. Type "1" fills every guide field, while type "2" fills only the picture, intro,
     * slogan, tags, counters and share fields. An empty or other type returns null. For example,
     * aac201="3" with vsUserType=null returns null.
     */
    private Visiting_TourGuideModel getVisitGeneralModel(String shenfenCode) {
        String finalType=shenfenCode;
        if ("2".equals(aac201)) {
            finalType=shenfenCode;
        }else {
            finalType=vsUserType;
        }
        if (!TextUtils.isEmpty(finalType)) {
            Visiting_TourGuideModel model = null;
            switch (finalType) {
                // Type "1" is the only branch that copies fee, job, language, photo, route, branch
                // and skill data.
                case "1":
                    model= new Visiting_TourGuideModel();
                    model.setReadCnt(this.readCnt);
                    model.setPraiseCnt(this.praiseCnt);
                    model.setIsPraised(this.isPraised);
                    model.setShareCnt(this.shareCnt);
                    model.setShareUrl(this.shareUrl);
                    model.setDressImgUrl(this.aac502);
                    model.setVisitingIntroduceSelf(this.vsIntroSelf);
                    model.setVisitingSlogan(this.vsSlogan);
                    model.setVisitingTags(this.vsTags);

                    model.setVisitingType(finalType);
                    model.setVisitingFeeDescribe(this.vsServFeeDesc);
                    model.setVisitingJobYears(this.vsJobYears);
                    model.setVisitingLanguges(this.vsLanguges);
                    model.setVisitingLeadPics(this.vsLeadPics);

                    model.setVisitingRoadLines(this.vsRoadLines);
                    model.setVisitingServiceFee(this.vsServFee);
                    model.setVsBranched(this.vsBranched);
                    model.setVsJobType(this.vsJobType);
                    model.setVsSkillLevel(this.vsSkillLevel);
                    model.setShareDesc(shareDesc);
                    model.setShareTitle(shareTitle);
                    return model;
                // Type "2" leaves the fee, job, language, photo, route, branch and skill setters
                // uncalled.
                case "2":
                    model=new Visiting_TourGuideModel();
                    model.setDressImgUrl(this.aac502);
                    model.setVisitingIntroduceSelf(this.vsIntroSelf);
                    model.setVisitingSlogan(this.vsSlogan);
                    model.setVisitingTags(this.vsTags);

                    model.setVisitingType(finalType);
                    model.setReadCnt(readCnt);
                    model.setPraiseCnt(praiseCnt);
                    model.setIsPraised(isPraised);
                    model.setShareCnt(shareCnt);
                    model.setShareUrl(shareUrl);
                    model.setShareDesc(shareDesc);
                    model.setShareTitle(shareTitle);
                    return model;
            }

        }
        return null;
    }

    /**
     * Overwrites this entity's basic and demand fields from the model. Fields that the model lacks
     * here, such as the vs* fields, are left as they were.
     */
    public void UserEntityMapper(TravelModel model) {
        this.aac001 = model.getUserId();
        try {
            // If encrypt throws, the error is only printed and aac002 keeps its previous value.
            // The same holds for aac206 below.
            this.aac002 = SecureAES.encrypt("AES_KEY_PLACEHOLDER", model.getPhoneNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.aac003 = model.getName();

        // This reverses the sex mapping: 男 becomes "1" and 女 becomes "0". Any other value is
        // stored unchanged, so a raw code like "0" comes back as "0".
        if (model.getSex().equals("男") || model.getSex().equals("女")) {
            this.aac004 = model.getSex().equals("男") ? "1" : "0";
        } else {
            this.aac004 = model.getSex();
        }
        this.aac005 = model.getNickname();
        this.aac006 = model.getPersonSign();
        this.aac007 = model.getGravatar();
        this.aac009 = model.getPhoneId();
        this.aac010 = model.getFirstLoginTime();
        this.aac011 = model.getLastLoginTime();
        this.aac012 = model.getAttestationState();
        this.aac201 = model.getUserType();
        this.aac202 = model.getRegisterTime();
        this.aac203 = model.getHometown();
        this.aac204 = model.getLocusCity();
        this.aac503 = model.getDescribeText();
        this.aac502 = model.getDressImgUrl();
        this.aac205 = model.getCertificateType();
        this.aac223 = model.getTravelCertificateNumber();
        this.aac224 = model.getTravelAttestationCode();
        try {
            this.aac206 = SecureAES.encrypt("AES_KEY_PLACEHOLDER", model.getCertificateNumber());
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.aac207 = model.getAlipay();
        this.aac208 = model.getWechatpay();
        this.aac209 = model.getAuthenticTime();
        this.aac210 = model.getInviteCode();
        this.aac211 = model.getRefereeId();
        this.aac008 = model.getPwd();
        this.aac215 = model.getBirthday();
        this.aac216 = model.getRatingCnt();
        this.aac217 = model.getBadFeedbackCount();
        this.aac218 = model.getLevel();
        this.aac219 = model.getBreakDateCount();
        // The booleans are written as "1"/"0", so reading them back with !"0".equals gives the
        // same values.
        this.aac213 = model.IsService() ? "1" : "0";
        this.aac220 = model.hasBail() ? "1" : "0";
        this.aac212 = model.getShenfenCode();
        // The labels are joined with '|', so ["a","b","c"] becomes "a|b|c". An empty label list
        // skips the loop and leaves aac221 at its previous value instead of clearing it.
        for (int i = 0; i < model.getLabels().size(); i++) {
            if (i == 0) {
                this.aac221 = model.getLabels().get(i);
            } else {
                this.aac221 = String.format("%s|%s", this.aac221, model.getLabels().get(i));
            }
        }
        // Only the demand fields return here. ratingScore and the counters are not written back.
        this.education = model.getEducation();
        this.email = model.getEmail();
        this.age = model.getAge();
        this.isPublic = model.getIsPublic();
        this.growthLV = model.getGrowthLV();
        this.growthValue = model.getGrowthValue();
        this.growthSection = model.getGrowthSection();
        this.guideLV = model.getGuideLV();
        this.organigerLV = model.getOrganigerLV();
        this.visitorLV = model.getVisitorLV();
        this.tgaDescribe = model.getTGADescribe();
        this.naDescribe = model.getNADescribe();
    }
}
