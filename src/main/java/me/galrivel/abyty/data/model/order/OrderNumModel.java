/*
 * Keeps four order counts as strings, named for pending payment, pending finish, pending
 * discussion and refunds, and carries them through a Parcel. writeToParcel and the Parcel
 * constructor must keep the same order: waitPayNum, waitFinishNum, waitDiscussNum, refundNum.
 */
package me.galrivel.abyty.data.model.order;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderNumModel implements Parcelable {
    /**
     * The counts are strings, so they default to null rather than 0. A caller that adds or
     * compares them must parse them first.
     */
    String waitPayNum;
    String waitFinishNum;
    String waitDiscussNum;
    String refundNum;

    public String getWaitPayNum() {
        return waitPayNum;
    }

    public void setWaitPayNum(String waitPayNum) {
        this.waitPayNum = waitPayNum;
    }

    public String getWaitFinishNum() {
        return waitFinishNum;
    }

    public void setWaitFinishNum(String waitFinishNum) {
        this.waitFinishNum = waitFinishNum;
    }

    public String getWaitDiscussNum() {
        return waitDiscussNum;
    }

    public void setWaitDiscussNum(String waitDiscussNum) {
        this.waitDiscussNum = waitDiscussNum;
    }

    public String getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(String refundNum) {
        this.refundNum = refundNum;
    }

    public OrderNumModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.waitPayNum);
        dest.writeString(this.waitFinishNum);
        dest.writeString(this.waitDiscussNum);
        dest.writeString(this.refundNum);
    }

    protected OrderNumModel(Parcel in) {
        this.waitPayNum = in.readString();
        this.waitFinishNum = in.readString();
        this.waitDiscussNum = in.readString();
        this.refundNum = in.readString();
    }

    public static final Parcelable.Creator<OrderNumModel> CREATOR = new Parcelable.Creator<OrderNumModel>() {
        @Override
        public OrderNumModel createFromParcel(Parcel source) {
            return new OrderNumModel(source);
        }

        @Override
        public OrderNumModel[] newArray(int size) {
            return new OrderNumModel[size];
        }
    };
}
