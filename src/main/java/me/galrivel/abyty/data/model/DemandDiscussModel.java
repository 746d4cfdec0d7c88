/*
 * Holds one organization's reply to a demand. It stores the customer's ID, phone and name, the
 * organization's ID, logo, name and business type, a quoted price, and a list of DemandReplyModel
 * replies. It is a Parcelable whose writeToParcel and public Parcel constructor share one order,
 * with the list last. getcpBtypeValue turns cpBtype into a Chinese label using QuotedPriceModel's
 * type constants.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 需求回复
 */

public class DemandDiscussModel implements Parcelable {
    /**
     * 客户ID
     */
    String userId;
    /**
     * 客户联系方式
     */
    String userPhone;
    /**
     * 客户名字
     */
    String userName;
    /**
     * 机构ID
     */
    String cpId;
    /**
     * 机构图标
     */
    String cpLogo;
    /**
     * 机构名字
     */
    String cpName;
    /**
     * 砍价价格
     */
    String price;
    /**
     * 砍价回复
     */
    List<DemandReplyModel> askList = new ArrayList<>();


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCpId() {
        return cpId;
    }

    public void setCpId(String cpId) {
        this.cpId = cpId;
    }

    public String getCpLogo() {
        return cpLogo;
    }

    public void setCpLogo(String cpLogo) {
        this.cpLogo = cpLogo;
    }

    public String getCpName() {
        return cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public List<DemandReplyModel> getAskList() {
        return askList;
    }

    /**
     * Stores the given reference; a null list is written as null and reads back as an empty list,
     * because the field initializer runs first.
     */
    public void setAskList(List<DemandReplyModel> askList) {
        this.askList = askList;
    }

    public String getCpBtype() {
        return cpBtype;
    }

    public void setCpBtype(String cpBtype) {
        this.cpBtype = cpBtype;
    }

    /**
     * 类型
     */
    String cpBtype;

    public DemandDiscussModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userPhone);
        dest.writeString(this.userName);
        dest.writeString(this.cpId);
        dest.writeString(this.cpLogo);
        dest.writeString(this.cpName);
        dest.writeString(this.price);
        // cpBtype is written eighth, before askList, although it is declared after it; the
        // constructor follows this written order.
        dest.writeString(this.cpBtype);
        dest.writeList(this.askList);
    }

    public DemandDiscussModel(Parcel in) {
        this.userId = in.readString();
        this.userPhone = in.readString();
        this.userName = in.readString();
        this.cpId = in.readString();
        this.cpLogo = in.readString();
        this.cpName = in.readString();
        this.price = in.readString();
        this.cpBtype = in.readString();
        // readList appends into the ArrayList made by the field initializer, which runs before
        // this constructor body, so the list is non-null and holds only the unparceled replies.
        in.readList(this.askList, DemandReplyModel.class.getClassLoader());
    }

    /**
     * Android reads this static CREATOR to rebuild instances; createFromParcel calls the public
     * Parcel constructor.
     */
    public static Creator<DemandDiscussModel> CREATOR = new Creator<DemandDiscussModel>() {
        @Override
        public DemandDiscussModel[] newArray(int size) {
            return new DemandDiscussModel[size];
        }

        @Override
        public DemandDiscussModel createFromParcel(Parcel source) {
            return new DemandDiscussModel(source);
        }
    };

    /**
     * Maps cpBtype to a label: for example, QuotedPriceModel.TYPE_HOTEL gives "酒店". An unmatched
     * code returns the empty string, and a null cpBtype makes the String switch throw
     * NullPointerException.
     */
    public String getcpBtypeValue() {
        String cpBtypeValue = "";
        // The case labels must be compile-time String constants, so QuotedPriceModel's TYPE_
        // fields are static final Strings.
        switch (cpBtype) {
            case QuotedPriceModel.TYPE_HOTEL:
                cpBtypeValue = "酒店";
                break;
            case QuotedPriceModel.TYPE_TICKETR:
                cpBtypeValue = "机票";
                break;
            case QuotedPriceModel.TYPE_LOCAL_GUIDER:
                cpBtypeValue = "地接社";
                break;
            case QuotedPriceModel.TYPE_SCENIC:
                cpBtypeValue = "景点门票";
                break;
            case QuotedPriceModel.TYPE_GROUP:
                cpBtypeValue = "组团社";
                break;
        }
        return cpBtypeValue;
    }
}
