/*
 * Describes one friend-verification item for the home message page and implements Parcelable. The
 * String constants give the expected codes for cpBtype and for dealResult, but no method here
 * checks the fields against them. writeToParcel writes the ten string fields in a fixed order, and
 * the Parcel constructor must read them back in exactly that order. CREATOR builds instances
 * through that constructor.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页—— 消息页
 **/
public class FriendVertifyModel implements Parcelable{

    /**
     * 20 本地服务
     * 40 酒店产品
     * 30 机票产品
     * 10 旅行社
     * 50 景点门票
     */
    public static final String TYPE_GROUP = "10";
    /**
     * Codes for cpBtype; the comment above lists what each value stands for.
     */
    public static final String TYPE_LOCAL = "20";
    public static final String TYPE_TICKETR = "30";
    public static final String TYPE_HOTEL = "40";
    public static final String TYPE_SCENIC = "50";

    /**
     * 处理结果
     * 0 未处理
     * 1 同意
     * 2 拒绝
     */
    public static final String DEAL_RESULT_UNDEAL = "0";
    /**
     * Codes for dealResult; a new instance leaves dealResult null, which matches none of these
     * three codes.
     */
    public static final String DEAL_RESULT_AGREE = "1";
    public static final String DEAL_RESULT_DISAGREE = "2";
    String friendUserId;
    String userId;
    String cpId;
    /**
     * Its accessors are getUsername and setUsername, with a lower-case n, while the field uses an
     * upper-case N.
     */
    String userName;
    String cpName;
    String cpLogo;
    String cpBtype;
    String dealResult;
    /**
     * 是否是黑名单用户 判断标准是 是否在群组里
     */
    String isBlack;
    /**
     * 用户头像
     */
    String userFace;

    public String getUserFace() {
        return userFace;
    }

    public void setUserFace(String userFace) {
        this.userFace = userFace;
    }

    public String getIsBlack() {
        return isBlack;
    }

    public void setIsBlack(String isBlack) {
        this.isBlack = isBlack;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getUsername() {
        return userName;
    }

    public void setUsername(String username) {
        this.userName = username;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getCpLogo() {
        return cpLogo;
    }

    public void setCpLogo(String cpLogo) {
        this.cpLogo = cpLogo;
    }

    public String getCpBtype() {
        return cpBtype;
    }

    public void setCpBtype(String cpBtype) {
        this.cpBtype = cpBtype;
    }

    public String getDealResult() {
        return dealResult;
    }

    public void setDealResult(String dealResult) {
        this.dealResult = dealResult;
    }

    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format. The Parcel constructor reads friendUserId first and
        // userFace last, so adding a field means adding it at the same position in both methods.
        dest.writeString(this.friendUserId);
        dest.writeString(this.userId);
        dest.writeString(this.cpId);
        dest.writeString(this.userName);
        dest.writeString(this.cpName);
        dest.writeString(this.cpLogo);
        dest.writeString(this.cpBtype);
        dest.writeString(this.dealResult);
        dest.writeString(this.isBlack);
        dest.writeString(this.userFace);
    }

    public FriendVertifyModel() {
    }

    /**
     * Used only by CREATOR. Each readString returns whatever was written at that position,
     * including null.
     */
    protected FriendVertifyModel(Parcel in) {
        this.friendUserId = in.readString();
        this.userId = in.readString();
        this.cpId = in.readString();
        this.userName = in.readString();
        this.cpName = in.readString();
        this.cpLogo = in.readString();
        this.cpBtype = in.readString();
        this.dealResult = in.readString();
        this.isBlack = in.readString();
        this.userFace = in.readString();
    }

    public static final Parcelable.Creator<FriendVertifyModel> CREATOR = new Parcelable.Creator<FriendVertifyModel>() {
        @Override
        public FriendVertifyModel createFromParcel(Parcel source) {
            return new FriendVertifyModel(source);
        }

        @Override
        public FriendVertifyModel[] newArray(int size) {
            return new FriendVertifyModel[size];
        }
    };
}
