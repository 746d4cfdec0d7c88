/*
 * A Parcelable holding one userId string. writeToParcel writes it and the Parcel constructor reads
 * it back. There is no setter: here userId comes from a Parcel, or stays null after the empty
 * constructor.
 */
package me.galrivel.abyty.rong.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 聊天消息中的发布人
 */
public class PublishUserInfo implements Parcelable {
    String userId;

    public PublishUserInfo() {
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single string written here is the only value the Parcel constructor reads, so the
        // two must change together.
        dest.writeString(this.userId);
    }

    protected PublishUserInfo(Parcel in) {
        this.userId = in.readString();
    }

    public static final Parcelable.Creator<PublishUserInfo> CREATOR = new Parcelable.Creator<PublishUserInfo>() {
        @Override
        public PublishUserInfo createFromParcel(Parcel source) {
            return new PublishUserInfo(source);
        }

        @Override
        public PublishUserInfo[] newArray(int size) {
            return new PublishUserInfo[size];
        }
    };
}
