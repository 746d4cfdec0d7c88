/*
 * One reply to a demand: the replier's id, company name, logo and type, the quoted price, the text
 * and its time. It is read through getters and is Parcelable for passing between Android
 * components. All eight strings are written and read back in one fixed order.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 需求的提问回复
 */
public class DemandReplyModel implements Parcelable {
    String id;
    String userId;
    String cpName;
    String cpLogo;
    String cpBtype;
    String price;
    String discussContent;
    String discussTime;

    public DemandReplyModel() {
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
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

    public String getPrice() {
        return price;
    }

    public String getDiscussContent() {
        return discussContent;
    }

    public String getDiscussTime() {
        return discussTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order, from id through discussTime, must match the constructor below field for
        // field. Adding a field on one side only shifts every later value.
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.cpName);
        dest.writeString(this.cpLogo);
        dest.writeString(this.cpBtype);
        dest.writeString(this.price);
        dest.writeString(this.discussContent);
        dest.writeString(this.discussTime);
    }

    /**
     * Fields are read in the same order writeToParcel wrote them, and a null written there comes
     * back as null.
     */
    protected DemandReplyModel(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.cpName = in.readString();
        this.cpLogo = in.readString();
        this.cpBtype = in.readString();
        this.price = in.readString();
        this.discussContent = in.readString();
        this.discussTime = in.readString();
    }

    /**
     * Android calls this creator to rebuild instances, and newArray to make typed arrays, when
     * unparcelling.
     */
    public static final Parcelable.Creator<DemandReplyModel> CREATOR = new Parcelable.Creator<DemandReplyModel>() {
        @Override
        public DemandReplyModel createFromParcel(Parcel source) {
            return new DemandReplyModel(source);
        }

        @Override
        public DemandReplyModel[] newArray(int size) {
            return new DemandReplyModel[size];
        }
    };
}
