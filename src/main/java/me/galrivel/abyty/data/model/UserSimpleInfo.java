/*
 * Holds a short summary of a user and their company, plus three time values, and passes it between
 * Android components as a Parcelable. All ten fields are Strings with getters only. writeToParcel
 * and the Parcel constructor must list them in the same order, because a Parcel stores values by
 * position rather than by name.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户简要信息
 */
public class UserSimpleInfo implements Parcelable {
    String userId;
    String userName;
    String userPost;
    String cpId;
    String cpName;
    String cpLogo;
    String cpBtype;
    /**
     * The three time fields are plain Strings, and nothing in this class parses them.
     */
    String collectTime;
    String readTime;
    String distTime;

    /**
     * The no-argument constructor leaves every field null; values are only filled in by the Parcel
     * constructor or by code outside this class.
     */
    public UserSimpleInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPost() {
        return userPost;
    }

    public String getCpId() {
        return cpId;
    }

    public String getCpName() {
        return cpName;
    }

    public String getCpLogo() {
        return cpLogo;
    }

    public String getCpBtype() {
        return cpBtype;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public String getReadTime() {
        return readTime;
    }

    public String getDistTime() {
        return distTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here must match the reads in the Parcel constructor; swapping two
        // lines silently exchanges their values on the receiving side.
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userPost);
        dest.writeString(this.cpId);
        dest.writeString(this.cpName);
        dest.writeString(this.cpLogo);
        dest.writeString(this.cpBtype);
        dest.writeString(this.collectTime);
        dest.writeString(this.readTime);
        dest.writeString(this.distTime);
    }

    /**
     * Reads the ten Strings back in write order; any field written as null comes back as null.
     */
    protected UserSimpleInfo(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.userPost = in.readString();
        this.cpId = in.readString();
        this.cpName = in.readString();
        this.cpLogo = in.readString();
        this.cpBtype = in.readString();
        this.collectTime = in.readString();
        this.readTime = in.readString();
        this.distTime = in.readString();
    }

    /**
     * createFromParcel hands the Parcel to the protected constructor; newArray returns an array of
     * nulls of the requested size.
     */
    public static final Parcelable.Creator<UserSimpleInfo> CREATOR = new Parcelable.Creator<UserSimpleInfo>() {
        @Override
        public UserSimpleInfo createFromParcel(Parcel source) {
            return new UserSimpleInfo(source);
        }

        @Override
        public UserSimpleInfo[] newArray(int size) {
            return new UserSimpleInfo[size];
        }
    };
}
