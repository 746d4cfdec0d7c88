/*
 * Holds one community discussion entry for the home page: the post's own IDs, text, time and
 * author, the target it was posted on, and the replies beneath it. It is a plain holder with
 * getters and setters and no logic, so it can be filled field by field. No order of calls is
 * needed. The fields have no package modifier, so classes in this package can also read and write
 * them directly, bypassing the accessors.
 */
package me.galrivel.abyty.data.model;

import java.util.List;

/**
 * 首页部分——社区评论回复 model
 **/
public class DiscussCommenModel {

    String cpCityName;
    String cpBtypeName;
    String targeName;

    String discussTargetContent;
    String discussUserId;
    String firstDiscussId;
    String preId;
    String discussId;
    String discussContent;
    String discussTime;
    String fromUserId;
    String fromUserFace;
    String fromUserCuteName;
    String cType;
    String cId;
    String cpBtype;

    /**
     * These type strings are candidates for comparing against cType, but nothing in this class
     * checks cType or constrains it to these four values.
     */
    public static final String TYPE_SELECT = "select";
    public static final String TYPE_OVERPLUS = "overplus";
    public static final String TYPE_CIRCLE = "circle";
    public static final String TYPE_RADIOROOM = "radioRoom";

    /**
     * No default is assigned, so this stays null until setReplyList is called; readers must handle
     * both null and an empty list.
     */
    List<ReplyCommenModel> replyList;

    public String getCpCityName() {
        return cpCityName;
    }

    public void setCpCityName(String cpCityName) {
        this.cpCityName = cpCityName;
    }

    public String getCpBtypeName() {
        return cpBtypeName;
    }

    public void setCpBtypeName(String cpBtypeName) {
        this.cpBtypeName = cpBtypeName;
    }

    public String getCpBtype() {
        return cpBtype;
    }

    public void setCpBtype(String cpBtype) {
        this.cpBtype = cpBtype;
    }

    public String getTargeName() {
        return targeName;
    }

    public void setTargeName(String targeName) {
        this.targeName = targeName;
    }

    public String getDiscussTargetContent() {
        return discussTargetContent;
    }

    public void setDiscussTargetContent(String discussTargetContent) {
        this.discussTargetContent = discussTargetContent;
    }

    public String getDiscussUserId() {
        return discussUserId;
    }

    public void setDiscussUserId(String discussUserId) {
        this.discussUserId = discussUserId;
    }

    public String getFirstDiscussId() {
        return firstDiscussId;
    }

    public void setFirstDiscussId(String firstDiscussId) {
        this.firstDiscussId = firstDiscussId;
    }

    public String getPreId() {
        return preId;
    }

    public void setPreId(String preId) {
        this.preId = preId;
    }

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getDiscussContent() {
        return discussContent;
    }

    public void setDiscussContent(String discussContent) {
        this.discussContent = discussContent;
    }

    /**
     * This accessor pair reads and writes the discussTime field, even though it is named for a
     * post time. No getter or setter uses the field's own name.
     */
    public String getPostTime() {
        return discussTime;
    }

    public void setPostTime(String discussTime) {
        this.discussTime = discussTime;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getFromUserFace() {
        return fromUserFace;
    }

    public void setFromUserFace(String fromUserFace) {
        this.fromUserFace = fromUserFace;
    }

    public String getFromUserCuteName() {
        return fromUserCuteName;
    }

    public void setFromUserCuteName(String fromUserCuteName) {
        this.fromUserCuteName = fromUserCuteName;
    }

    /**
     * The letter after get/set stays lower case, matching the property name cType exactly; getcId
     * and setcId follow the same pattern.
     */
    public String getcType() {
        return cType;
    }

    public void setcType(String cType) {
        this.cType = cType;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public List<ReplyCommenModel> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<ReplyCommenModel> replyList) {
        this.replyList = replyList;
    }
}
