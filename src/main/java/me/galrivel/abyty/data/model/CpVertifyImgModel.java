/*
 * Pairs a company ID with a credential type code and a credential image string, in a plain holder
 * with no Parcelable or Serializable support.
 */
package me.galrivel.abyty.data.model;

/**
 * 企业认证图片信息
 */

public class CpVertifyImgModel {
    /**
     * 机构ID
     */
    String cpId;
    /**
     * These four codes are Strings, from 10 to 40 in steps of ten, matching the String type of
     * credType.
     */
    public static final String IV_LICENCE="10";
    public static final String IV_CARD="20";
    public static final String IV_DUTY="30";
    public static final String IV_COMPANY_FILE="40";
    /**
     * 认证类型
     */
    String credType;
    /**
     * 图片
     */
    String credImg;

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCredType() {
        return credType;
    }

    public void setCredType(String credType) {
        this.credType = credType;
    }

    public String getCredImg() {
        return credImg;
    }

    public void setCredImg(String credImg) {
        this.credImg = credImg;
    }
}
