/*
 * Carries the logged-in user's profile together with the company record in cpBasic, and can travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor handle the
 * same twelve fields in the same order; adding or moving a field means changing both, or every
 * later field is read into the wrong slot. isHostAccount compares this user with the company
 * record, and the static isSelfByUserId compares an id with the user currently held by AppContext.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import me.galrivel.abyty.AppContext;

/**
 * 登录用户信息（含所属公司信息）
 */
public class UserModel implements Parcelable {
    String userId;
    String userName;
    // 加密的手机号
    String userPhone;
    // md5
    String userPassword;
    String userPost;
    String userFace;
    String userCuteName;
    // 0:启用 1:停用
    String userStatus;
    // 聊天昵称
    String nickname;
    // 聊天头像
    String gravatar;
    /**
     * A primitive int, so it is 0 until assigned, and no setter exists for it here.
     */
    int userInfoCompletely;
    /**
     * Must be Parcelable, since writeParcelable sends it; it may be null, which isHostAccount
     * checks before use.
     */
    UserRegisterModel cpBasic;

    public UserModel() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserPost() {
        return userPost;
    }

    public void setUserPost(String userPost) {
        this.userPost = userPost;
    }

    public String getUserFace() {
        return userFace;
    }

    public String getUserCuteName() {
        return userCuteName;
    }

    public String getUserStatus() {
        return userStatus;
    }

    public void setUserStatus(String userStatus) {
        this.userStatus = userStatus;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGravatar() {
        return gravatar;
    }

    public void setGravatar(String gravatar) {
        this.gravatar = gravatar;
    }

    public int getUserInfoCompletely() {
        return userInfoCompletely;
    }

    public UserRegisterModel getCpBasic() {
        return cpBasic;
    }

    public void setCpBasic(UserRegisterModel cpBasic) {
        this.cpBasic = cpBasic;
    }

    /**
     * 公司的注册账号为主账号，其余为子账号
     */
    public boolean isHostAccount() {
        // True only when both the company record and userId are present and the ids are equal. For
        // example, userId "7" with cpBasic.getUserId() "7" gives true, while a null cpBasic gives
        // false instead of throwing.
        return cpBasic != null && userId != null && userId.equals(cpBasic.getUserId());
    }

    /**
     * 是否为当前登录用户
     */
    public static boolean isSelfByUserId(String userId) {
        // Reads the current user from the AppContext singleton on every call, so the result
        // follows whoever is logged in at that moment.
        UserModel user = AppContext.getInstance().getUserInfo();
        // A missing current user or a null own id gives false; a null argument also gives false,
        // because equals(null) returns false.
        return user != null && user.getUserId() != null && user.getUserId().equals(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the read order expected by the Parcel constructor below.
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userPhone);
        dest.writeString(this.userPassword);
        dest.writeString(this.userPost);
        dest.writeString(this.userFace);
        dest.writeString(this.userCuteName);
        dest.writeString(this.userStatus);
        dest.writeString(this.nickname);
        dest.writeString(this.gravatar);
        dest.writeInt(this.userInfoCompletely);
        // Writes the nested record with its class name, so reading it back needs a class loader
        // that can find UserRegisterModel.
        dest.writeParcelable(this.cpBasic, flags);
    }

    /**
     * Rebuilds the object field by field, in exactly the order writeToParcel wrote them;
     * userInfoCompletely is read as an int between the Strings and the nested record.
     */
    protected UserModel(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.userPhone = in.readString();
        this.userPassword = in.readString();
        this.userPost = in.readString();
        this.userFace = in.readString();
        this.userCuteName = in.readString();
        this.userStatus = in.readString();
        this.nickname = in.readString();
        this.gravatar = in.readString();
        this.userInfoCompletely = in.readInt();
        // Uses UserRegisterModel's class loader so the nested Parcelable can be created from its
        // stored class name.
        this.cpBasic = in.readParcelable(UserRegisterModel.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract: createFromParcel delegates to the protected Parcel
     * constructor, and newArray makes an empty array of the given size.
     */
    public static final Parcelable.Creator<UserModel> CREATOR = new Parcelable.Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel source) {
            return new UserModel(source);
        }

        @Override
        public UserModel[] newArray(int size) {
            return new UserModel[size];
        }
    };
}
