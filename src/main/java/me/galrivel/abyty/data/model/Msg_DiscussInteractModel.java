/*
 * Carries one discussion interaction as strings: discussContent, the user fields userId, userFace
 * and userCuteName, the cpId and cpBtype pair, and discussTargetContent. It is a plain bean with
 * no parsing or validation, so each field stays null until its setter runs or a mapper fills it.
 */
package me.galrivel.abyty.data.model;

public class Msg_DiscussInteractModel {
    String discussContent;
    String userId;
    String userFace;
    String userCuteName;
    /**
     * cpId and cpBtype are stored independently, and nothing here keeps them consistent with each
     * other.
     */
    String cpId;
    String cpBtype;
    String discussTargetContent;

    public String getDiscussContent() {
        return discussContent;
    }

    public void setDiscussContent(String discussContent) {
        this.discussContent = discussContent;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserFace() {
        return userFace;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public String getUserCuteName() {
        return userCuteName;
    }

    public void setUserCuteName(String userCuteName) {
        this.userCuteName = userCuteName;
    }

    public String getCpBtype() {
        return cpBtype;
    }

    public void setCpBtype(String cpBtype) {
        this.cpBtype = cpBtype;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getDiscussTargetContent() {
        return discussTargetContent;
    }

    public void setDiscussTargetContent(String discussTargetContent) {
        this.discussTargetContent = discussTargetContent;
    }
}
