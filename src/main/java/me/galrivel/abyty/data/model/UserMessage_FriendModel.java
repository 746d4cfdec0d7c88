/*
 * Groups a list of FriendVertifyModel entries under the name held in cpBtypeName and makes the
 * group Parcelable. The accessors expose the name as a group name and the list as a user list, and
 * the name is written and read before the list.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserMessage_FriendModel implements Parcelable {
    String cpBtypeName;
    List<FriendVertifyModel> friendList;

    public String getGroupName() {
        return cpBtypeName;
    }

    public void setGroupName(String groupName) {
        this.cpBtypeName = groupName;
    }

    public List<FriendVertifyModel> getUserList() {
        return friendList;
    }

    public void setUserList(List<FriendVertifyModel> friendList) {
        this.friendList = friendList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cpBtypeName);
        // writeTypedList writes the element count and then each element through that element's own
        // writeToParcel, and it writes -1 in place of the count for a null list.
        dest.writeTypedList(this.friendList);
    }

    public UserMessage_FriendModel() {
    }

    protected UserMessage_FriendModel(Parcel in) {
        this.cpBtypeName = in.readString();
        // createTypedArrayList rebuilds each element through FriendVertifyModel.CREATOR and
        // returns null when -1 was written, so a null list stays null after the round trip.
        this.friendList = in.createTypedArrayList(FriendVertifyModel.CREATOR);
    }

    public static final Parcelable.Creator<UserMessage_FriendModel> CREATOR = new Parcelable.Creator<UserMessage_FriendModel>() {
        @Override
        public UserMessage_FriendModel createFromParcel(Parcel source) {
            return new UserMessage_FriendModel(source);
        }

        @Override
        public UserMessage_FriendModel[] newArray(int size) {
            return new UserMessage_FriendModel[size];
        }
    };
}
