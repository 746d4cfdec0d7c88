/*
 * Holds one supplier's quote on a demand: the quoting user, the supplier company's type, name,
 * logo, address and city, the amount and time of the quote, and the special-offer and confirmation
 * flags. Parcel support writes and reads the same fields in the same order. isMark and isChecked
 * stay out of the Parcel, so they come back false after a round trip. getTypeName turns the
 * cpBtype code into a display label.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Purpose :需求报价对象
 */
public class QuotedPriceModel implements Parcelable {
	/**
	 * getTypeName matches cpBtype against these five codes. Any other code gets no label.
	 */
	public static final String TYPE_GROUP = "10";
	public static final String TYPE_LOCAL_GUIDER = "20";
	public static final String TYPE_TICKETR = "30";
	public static final String TYPE_HOTEL = "40";
	public static final String TYPE_SCENIC = "50";
	/**
	 * These are the "1" values of isTab and isConfirm. Neither is compared within this class.
	 */
	public static final String HAS_TAB = "1";
	public static final String HAS_CONFIRM = "1";
	/**
	 * The only constructor is the private Parcel one, so within this class new instances come only
	 * through createFromParcel.
	 */
	public static final Creator<QuotedPriceModel> CREATOR = new Creator<QuotedPriceModel>() {
		@Override
		public QuotedPriceModel createFromParcel(Parcel source) {
			return new QuotedPriceModel(source);
		}

		@Override
		public QuotedPriceModel[] newArray(int size) {
			return new QuotedPriceModel[size];
		}
	};
	/**
	 * Initialized here so the Parcel constructor can fill this existing list with readStringList.
	 */
	List<String> cpRoute = new ArrayList<>();
	/**
	 * These two flags live only in memory. Neither is written to the Parcel, so both reset to
	 * false on unparceling.
	 */
	boolean isMark = false;
	boolean isChecked = false;
	String userId;//供应商用户ID
	String userFace;               //供应商用户头像
	String userCuteName;           //供应商用户昵称
	String userPhone;              //供应商用户手机号
	String cpId;                   //供应商企业id
	String cpBtype;                //供应商经营类型: 10：组团社，20:当地接待社，30：机票代理；40：酒店，50：景点
	String cpStype;                //供应商父供应商企业类型id：10：组团社，20：当地接待社，30：机票代理，40：酒店，50：景点
	String cpName;                 //供应商企业名称
	String cpLogo;                 //供应商企业Logo
	String cpAddress;              //供应商企业所在地
	String cpIntro;                //供应商企业简介
	String cpCityName;             //供应商企业所在城市名称
	String cpCityId;               //供应商企业所在城市id
	String price;                  //该供应商报价金额
	String priceTime;              //该供应商报价时间
	String isTab;                  //是否有特价信息：0:无特价信息，1：有特价信息
	String isConfirm;              //是否确认需求 0：未确认，1：确认

	/**
	 * Must mirror writeToParcel field for field. cpRoute sits between priceTime and isTab on both
	 * sides, and moving it on one side only would shift isTab and isConfirm.
	 */
	private QuotedPriceModel(Parcel source) {
		userId = source.readString();
		userFace = source.readString();
		userCuteName = source.readString();
		userPhone = source.readString();
		cpId = source.readString();
		cpBtype = source.readString();
		cpStype = source.readString();
		cpName = source.readString();
		cpLogo = source.readString();
		cpAddress = source.readString();
		cpIntro = source.readString();
		cpCityName = source.readString();
		cpCityId = source.readString();
		price = source.readString();
		priceTime = source.readString();
		// Fills the cpRoute list that already exists, so the reference created by the field
		// initializer is kept.
		source.readStringList(cpRoute);
		isTab = source.readString();
		isConfirm = source.readString();

	}

	public String getIsTab() {
		return isTab;
	}

	public void setIsTab(String isTab) {
		this.isTab = isTab;
	}

	public String getIsConfirm() {
		return isConfirm;
	}

	public void setIsConfirm(String isConfirm) {
		this.isConfirm = isConfirm;
	}

	public List<String> getCpRoute() {
		return cpRoute;
	}

	public void setCpRoute(List<String> cpRoute) {
		this.cpRoute = cpRoute;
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

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getCpId() {
		return cpId;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public String getCpBtype() {
		return cpBtype;
	}

	public void setCpBtype(String cpBtype) {
		this.cpBtype = cpBtype;
	}

	public String getCpStype() {
		return cpStype;
	}

	public void setCpStype(String cpStype) {
		this.cpStype = cpStype;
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

	public String getCpAddress() {
		return cpAddress;
	}

	public void setCpAddress(String cpAddress) {
		this.cpAddress = cpAddress;
	}

	public String getCpIntro() {
		return cpIntro;
	}

	public void setCpIntro(String cpIntro) {
		this.cpIntro = cpIntro;
	}

	public String getCpCityName() {
		return cpCityName;
	}

	public void setCpCityName(String cpCityName) {
		this.cpCityName = cpCityName;
	}

	public String getCpCityId() {
		return cpCityId;
	}

	public void setCpCityId(String cpCityId) {
		this.cpCityId = cpCityId;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPriceTime() {
		return priceTime;
	}

	public void setPriceTime(String priceTime) {
		this.priceTime = priceTime;
	}

	/**
	 * Returns the label for cpBtype. For example, "20" gives 地接社 and "40" gives 酒店, while an
	 * unlisted code such as "60" falls through every case and returns null. cpBtype must not be
	 * null, because a switch on a null String throws NullPointerException.
	 */
	public String getTypeName() {
		String typeName = null;
		switch (cpBtype) {
			case QuotedPriceModel.TYPE_GROUP:
				typeName = "组团社";
				break;
			case QuotedPriceModel.TYPE_LOCAL_GUIDER:
				typeName = "地接社";
				break;
			case QuotedPriceModel.TYPE_TICKETR:
				typeName = "机票";
				break;
			case QuotedPriceModel.TYPE_HOTEL:
				typeName = "酒店";
				break;
			case QuotedPriceModel.TYPE_SCENIC:
				typeName = "景点门票";
				break;
		}
		return typeName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is unused because there is no nested Parcelable. Only Strings and one String list are
	 * written.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(userId);
		dest.writeString(userFace);
		dest.writeString(userCuteName);
		dest.writeString(userPhone);
		dest.writeString(cpId);
		dest.writeString(cpBtype);
		dest.writeString(cpStype);
		dest.writeString(cpName);
		dest.writeString(cpLogo);
		dest.writeString(cpAddress);
		dest.writeString(cpIntro);
		dest.writeString(cpCityName);
		dest.writeString(cpCityId);
		dest.writeString(price);
		dest.writeString(priceTime);
		// writeStringList pairs with readStringList in the constructor, at the same position.
		dest.writeStringList(cpRoute);
		dest.writeString(isTab);
		dest.writeString(isConfirm);

	}

	/**
	 * This is a UI flag that is not parceled. It defaults to false.
	 */
	public boolean isMark() {
		return isMark;
	}

	public void setMark(boolean isMark) {
		this.isMark = isMark;
	}

	/**
	 * Not parceled, and false for every newly unparceled quote.
	 */
	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}
}
