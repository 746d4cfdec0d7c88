/*
 * Mutable profile for a user who may be a tour guide, an ordinary user or a travel agency. It
 * holds login and contact data, identity and certificates, payment accounts, counters, tags,
 * growth level, medals and rating. Most fields have a plain getter and setter with no checks.
 * Three answers are derived from stored strings: isAuthentic and getAttestationDescribe from
 * attestationState, and getShenfenCodeDescribe from shenfenCode. The list fields start empty, and
 * their getters return the live lists rather than copies.
 */
package me.galrivel.abyty.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户（导游/一般用户/旅行社）信息，由TravelEntity转换而来
 */
public class TravelModel {
    String userId;
    String phoneNumber;
    String pwd;
    String name;
    String sex;
    String nickname;
    String personSign;
    String gravatar;
    String phoneId;
    String firstLoginTime;
    String lastLoginTime;
    // 实名认证状态 1:已认证
    String attestationState;
    String userType;
    String registerTime;
    String hometown;
    String locusCity;
    String certificateType;
    String certificateNumber;
    String travelCertificateNumber;
    String travelAttestationCode;
    String alipay;
    String wechatpay;
    String authenticTime;
    String inviteCode;
    String refereeId;
    String describeText;
    String dressImgUrl;
    String birthday;
    /**
     * These counters are ints that start at 0 when never set, so a stored 0 looks the same as no
     * value at all.
     */
    int ratingCnt;
    int badFeedbackCount;
    int level;
    int breakDateCount;
    /**
     * Both flags start as false until their setters are called.
     */
    boolean isService;
    boolean hasBail;
    /**
     * The lists are created empty with the object, so a new instance returns non-null lists from
     * its getters.
     */
    List<String> labels = new ArrayList<>();
    List<String> shenfenTags = new ArrayList<>();
    // 身份类型 1:导游 2:一般用户 3:旅行社
    String shenfenCode;
    String education;
    String email;
    String age;
    /**
     * isPublic is text, not a boolean, so callers must compare strings.
     */
    String isPublic;
    String growthLV;
    String growthValue;
    List<String> growthSection = new ArrayList<>();
    VisitMedalModel guideLV;
    VisitMedalModel organigerLV;
    VisitMedalModel visitorLV;
    VisitRatingModel rating;
    String TGADescribe;
    String NADescribe;
    Visiting_TourGuideModel visitingGeneralModel;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    /**
     * pwd has a getter but no setter in this class, so only code in the same package can assign
     * it.
     */
    public String getPwd() {
        return pwd;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPersonSign() {
        return personSign;
    }

    public void setPersonSign(String personSign) {
        this.personSign = personSign;
    }

    public String getGravatar() {
        return gravatar;
    }

    public void setGravatar(String gravatar) {
        this.gravatar = gravatar;
    }

    public String getPhoneId() {
        return phoneId;
    }

    public void setPhoneId(String phoneId) {
        this.phoneId = phoneId;
    }

    public String getFirstLoginTime() {
        return firstLoginTime;
    }

    public void setFirstLoginTime(String firstLoginTime) {
        this.firstLoginTime = firstLoginTime;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    /**
     * Returns the raw state string. isAuthentic is the method that decides whether it counts as
     * authenticated.
     */
    public String getAttestationState() {
        return attestationState;
    }

    public void setAttestationState(String attestationState) {
        this.attestationState = attestationState;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getHometown() {
        return hometown;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public String getLocusCity() {
        return locusCity;
    }

    public void setLocusCity(String locusCity) {
        this.locusCity = locusCity;
    }

    public String getCertificateType() {
        return certificateType;
    }

    public void setCertificateType(String certificateType) {
        this.certificateType = certificateType;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getTravelCertificateNumber() {
        return travelCertificateNumber;
    }

    public void setTravelCertificateNumber(String travelCertificateNumber) {
        this.travelCertificateNumber = travelCertificateNumber;
    }

    public String getTravelAttestationCode() {
        return travelAttestationCode;
    }

    public void setTravelAttestationCode(String travelAttestationCode) {
        this.travelAttestationCode = travelAttestationCode;
    }

    public String getAlipay() {
        return alipay;
    }

    public void setAlipay(String alipay) {
        this.alipay = alipay;
    }

    public String getWechatpay() {
        return wechatpay;
    }

    public void setWechatpay(String wechatpay) {
        this.wechatpay = wechatpay;
    }

    public String getAuthenticTime() {
        return authenticTime;
    }

    public void setAuthenticTime(String authenticTime) {
        this.authenticTime = authenticTime;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getRefereeId() {
        return refereeId;
    }

    public void setRefereeId(String refereeId) {
        this.refereeId = refereeId;
    }

    public String getDescribeText() {
        return describeText;
    }

    public void setDescribeText(String describeText) {
        this.describeText = describeText;
    }

    public String getDressImgUrl() {
        return dressImgUrl;
    }

    public void setDressImgUrl(String dressImgUrl) {
        this.dressImgUrl = dressImgUrl;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getRatingCnt() {
        return ratingCnt;
    }

    public void setRatingCnt(int ratingCnt) {
        this.ratingCnt = ratingCnt;
    }

    public int getBadFeedbackCount() {
        return badFeedbackCount;
    }

    public void setBadFeedbackCount(int badFeedbackCount) {
        this.badFeedbackCount = badFeedbackCount;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getBreakDateCount() {
        return breakDateCount;
    }

    public void setBreakDateCount(int breakDateCount) {
        this.breakDateCount = breakDateCount;
    }

    /**
     * Returns the live list, so adding to it changes this model. No setter exists, so the list
     * object itself is never replaced from outside the package.
     */
    public List<String> getLabels() {
        return labels;
    }

    /**
     * Like labels, this hands out the stored list itself, and no setter is declared to swap it.
     */
    public List<String> getShenfenTags() {
        return shenfenTags;
    }

    /**
     * Returns the raw code, and getShenfenCodeDescribe turns it into display text.
     */
    public String getShenfenCode() {
        return shenfenCode;
    }

    public void setShenfenCode(String shenfenCode) {
        this.shenfenCode = shenfenCode;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getGrowthLV() {
        return growthLV;
    }

    public void setGrowthLV(String growthLV) {
        this.growthLV = growthLV;
    }

    public String getGrowthValue() {
        return growthValue;
    }

    public void setGrowthValue(String growthValue) {
        this.growthValue = growthValue;
    }

    /**
     * Returns whatever list is stored. After setGrowthSection this is the caller's list, which may
     * be null.
     */
    public List<String> getGrowthSection() {
        return growthSection;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to it show up in
     * this model.
     */
    public void setGrowthSection(List<String> growthSection) {
        this.growthSection = growthSection;
    }

    public VisitMedalModel getGuideLV() {
        return guideLV;
    }

    public void setGuideLV(VisitMedalModel guideLV) {
        this.guideLV = guideLV;
    }

    public VisitMedalModel getOrganigerLV() {
        return organigerLV;
    }

    public void setOrganigerLV(VisitMedalModel organigerLV) {
        this.organigerLV = organigerLV;
    }

    public VisitMedalModel getVisitorLV() {
        return visitorLV;
    }

    public void setVisitorLV(VisitMedalModel visitorLV) {
        this.visitorLV = visitorLV;
    }

    public VisitRatingModel getRating() {
        return rating;
    }

    public void setRating(VisitRatingModel rating) {
        this.rating = rating;
    }

    public String getTGADescribe() {
        return TGADescribe;
    }

    public void setTGADescribe(String TGADescribe) {
        this.TGADescribe = TGADescribe;
    }

    public String getNADescribe() {
        return NADescribe;
    }

    public void setNADescribe(String NADescribe) {
        this.NADescribe = NADescribe;
    }

    public Visiting_TourGuideModel getVisitingGeneralModel() {
        return visitingGeneralModel;
    }

    public void setVisitingGeneralModel(Visiting_TourGuideModel visitingGeneralModel) {
        this.visitingGeneralModel = visitingGeneralModel;
    }

    /**
     * Returns the stored flag, which is false unless setIsService was called with true.
     */
    public boolean IsService() {
        return isService;
    }

    public void setIsService(boolean isService) {
        this.isService = isService;
    }

    /**
     * This method has the same name as the field, which Java allows. It returns the stored flag,
     * false by default.
     */
    public boolean hasBail() {
        return hasBail;
    }

    public void setHasBail(boolean hasBail) {
        this.hasBail = hasBail;
    }

    public boolean isAuthentic() {
        // "1".equals never throws, and only the exact string "1" counts, so null, "0", "" and " 1"
        // are all treated as not authenticated.
        return "1".equals(attestationState);
    }

    public String getAttestationDescribe() {
        // The text is built from isAuthentic, so it always agrees with that method.
        return isAuthentic() ? "已认证" : "未认证";
    }

    public String getShenfenCodeDescribe() {
        // A switch on a null String throws NullPointerException, so null is answered with an empty
        // string before the switch.
        if (shenfenCode == null) {
            return "";
        }
        // Case labels must be compile-time constants, so these codes are fixed when this class is
        // compiled. A code that matches none of them gives an empty string, so new identity codes
        // need a case added here.
        switch (shenfenCode) {
            case Visiting_GeneralModel.TYPE_TOURGUIDE:
                return "导游";
            case Visiting_GeneralModel.TYPE_GENERAL:
                return "一般用户";
            case Visiting_GeneralModel.TYPE_TRAVEL_AGENCY:
                return "旅行社";
            default:
                return "";
        }
    }
}
