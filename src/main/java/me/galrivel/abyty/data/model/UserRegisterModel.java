/*
 * Holds the profile of a registered account and its organisation record, with 29 string fields,
 * three lists and one int, and passes it between components as a Parcelable. writeToParcel and the
 * protected Parcel constructor list the fields in the same order, and that order alone ties each
 * parcelled value to its field, so both must change together. isSelf compares a given uid with the
 * uid in the current user record held by AppContext. The string constants at the end name code
 * values that are kept as text.
 */
package me.galrivel.abyty.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;

public class UserRegisterModel implements Parcelable {
    String userId;
    String userPhone;
    String uid;
    String cpId;
    String cpBtype;
    String cpStype;
    String cpStypeName;
    String cpBtypeName;
    String cpAuditState;
    String cpName;
    String cpLogo;
    String cpAddress;
    String cpIntro;
    String cpCityName;
    String cpCityId;
    String cpChartered;
    String cpCorpName;
    String cpCorpID;
    String auditDesc;
    String cpHeadName;
    String cpHeadPhone;
    String cpTel;
    String cpMidBrand;
    /**
     * The three lists start empty, so a model built with the no-argument constructor returns empty
     * lists rather than null from its getters; the Parcel constructor replaces them with newly
     * created lists, which are null if null was written.
     */
    List<CpImageModel> cpImageList = new ArrayList<>();
    List<String> cpBizScope = new ArrayList<>();
    List<String> cpRoute = new ArrayList<>();
    String cpFace;
    String weixin;
    /**
     * proCnt and deposit are Strings, unlike the int depositType, so callers must parse them and
     * handle null before doing any arithmetic with them.
     */
    String proCnt;
    String isTogether;
    int depositType;
    String deposit;
    String isPayAgmToAby;

    public String getIsPayAgmToAby() {
        return isPayAgmToAby;
    }

    public void setIsPayAgmToAby(String isPayAgmToAby) {
        this.isPayAgmToAby = isPayAgmToAby;
    }
    public int getDepositType() {
        return depositType;
    }

    public void setDepositType(int depositType) {
        this.depositType = depositType;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getProCnt() {
        return proCnt;
    }

    public void setProCnt(String proCnt) {
        this.proCnt = proCnt;
    }

    public String getIsTogether() {
        return isTogether;
    }

    public void setIsTogether(String isTogether) {
        this.isTogether = isTogether;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public String getCpMidBrand() {
        return cpMidBrand;
    }

    public void setCpMidBrand(String cpMidBrand) {
        this.cpMidBrand = cpMidBrand;
    }

    public String getCpTel() {
        return cpTel;
    }

    public void setCpTel(String cpTel) {
        this.cpTel = cpTel;
    }

    public String getCpStypeName() {
        return cpStypeName;
    }

    public void setCpStypeName(String cpStypeName) {
        this.cpStypeName = cpStypeName;
    }

    public String getCpBtypeName() {
        return cpBtypeName;
    }

    public void setCpBtypeName(String cpBtypeName) {
        this.cpBtypeName = cpBtypeName;
    }

    public String getCpFace() {
        return cpFace;
    }

    public void setCpFace(String cpFace) {
        this.cpFace = cpFace;
    }

    /**
     * The getter and setter pair uses the name CpBusScope, but both read and write the field
     * cpBizScope.
     */
    public List<String> getCpBusScope() {
        return cpBizScope;
    }

    public void setCpBusScope(List<String> cpBusScope) {
        this.cpBizScope = cpBusScope;
    }

    public List<String> getCpRoute() {
        return cpRoute;
    }

    public void setCpRoute(List<String> cpRoute) {
        this.cpRoute = cpRoute;
    }

    public List<CpImageModel> getCpImageList() {
        return cpImageList;
    }

    public void setCpImageList(List<CpImageModel> cpImageList) {
        this.cpImageList = cpImageList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAuditDesc() {
        return auditDesc;
    }

    public void setAuditDesc(String auditDesc) {
        this.auditDesc = auditDesc;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCpChartered() {
        return cpChartered;
    }

    public void setCpChartered(String cpChartered) {
        this.cpChartered = cpChartered;
    }

    public String getCpCorpName() {
        return cpCorpName;
    }

    public void setCpCorpName(String cpCorpName) {
        this.cpCorpName = cpCorpName;
    }

    public String getCpCorpID() {
        return cpCorpID;
    }

    public void setCpCorpID(String cpCorpID) {
        this.cpCorpID = cpCorpID;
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

    public String getCpAuditState() {
        return cpAuditState;
    }

    public void setCpAuditState(String cpAuditState) {
        this.cpAuditState = cpAuditState;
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

    public String getCpHeadName() {
        return cpHeadName;
    }

    public void setCpHeadName(String cpHeadName) {
        this.cpHeadName = cpHeadName;
    }

    public String getCpHeadPhone() {
        return cpHeadPhone;
    }

    public void setCpHeadPhone(String cpHeadPhone) {
        this.cpHeadPhone = cpHeadPhone;
    }

    /**
     * Returns true only when the current user's stored uid is non-empty and equal to the argument.
     * An empty stored uid gives false even if the argument is also empty, and a null argument
     * gives false because equals(null) is false. Each call walks from AppContext to the record
     * twice.
     */
    public static boolean isSelf(String uid) {
        return (!TextUtils.isEmpty(AppContext.getInstance().getUserInfo().getCpBasic().getUid()))
                && AppContext.getInstance().getUserInfo().getCpBasic().getUid().equals(uid);
    }

    public UserRegisterModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes 23 strings, the CpImageModel list through writeTypedList, two string lists, four
     * strings, depositType as an int and two final strings. The reader must consume the same kinds
     * in the same places, because reading a string where an int was written shifts every later
     * field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userPhone);
        dest.writeString(this.uid);
        dest.writeString(this.cpId);
        dest.writeString(this.cpBtype);
        dest.writeString(this.cpStype);
        dest.writeString(this.cpStypeName);
        dest.writeString(this.cpBtypeName);
        dest.writeString(this.cpAuditState);
        dest.writeString(this.cpName);
        dest.writeString(this.cpLogo);
        dest.writeString(this.cpAddress);
        dest.writeString(this.cpIntro);
        dest.writeString(this.cpCityName);
        dest.writeString(this.cpCityId);
        dest.writeString(this.cpChartered);
        dest.writeString(this.cpCorpName);
        dest.writeString(this.cpCorpID);
        dest.writeString(this.auditDesc);
        dest.writeString(this.cpHeadName);
        dest.writeString(this.cpHeadPhone);
        dest.writeString(this.cpTel);
        dest.writeString(this.cpMidBrand);
        dest.writeTypedList(this.cpImageList);
        dest.writeStringList(this.cpBizScope);
        dest.writeStringList(this.cpRoute);
        dest.writeString(this.cpFace);
        dest.writeString(this.weixin);
        dest.writeString(this.proCnt);
        dest.writeString(this.isTogether);
        dest.writeInt(this.depositType);
        dest.writeString(this.deposit);
        dest.writeString(this.isPayAgmToAby);
    }

    /**
     * createTypedArrayList and createStringArrayList build new lists that replace the empty ones
     * set by the field initialisers, and CpImageModel.CREATOR must read each image in the same
     * layout that CpImageModel writes it.
     */
    protected UserRegisterModel(Parcel in) {
        this.userId = in.readString();
        this.userPhone = in.readString();
        this.uid = in.readString();
        this.cpId = in.readString();
        this.cpBtype = in.readString();
        this.cpStype = in.readString();
        this.cpStypeName = in.readString();
        this.cpBtypeName = in.readString();
        this.cpAuditState = in.readString();
        this.cpName = in.readString();
        this.cpLogo = in.readString();
        this.cpAddress = in.readString();
        this.cpIntro = in.readString();
        this.cpCityName = in.readString();
        this.cpCityId = in.readString();
        this.cpChartered = in.readString();
        this.cpCorpName = in.readString();
        this.cpCorpID = in.readString();
        this.auditDesc = in.readString();
        this.cpHeadName = in.readString();
        this.cpHeadPhone = in.readString();
        this.cpTel = in.readString();
        this.cpMidBrand = in.readString();
        this.cpImageList = in.createTypedArrayList(CpImageModel.CREATOR);
        this.cpBizScope = in.createStringArrayList();
        this.cpRoute = in.createStringArrayList();
        this.cpFace = in.readString();
        this.weixin = in.readString();
        this.proCnt = in.readString();
        this.isTogether = in.readString();
        this.depositType = in.readInt();
        this.deposit = in.readString();
        this.isPayAgmToAby = in.readString();
    }

    /**
     * Android finds this public static field named CREATOR by reflection to rebuild the object,
     * for example when it is read from an Intent extra; newArray serves reads of typed arrays.
     */
    public static final Creator<UserRegisterModel> CREATOR = new Creator<UserRegisterModel>() {
        @Override
        public UserRegisterModel createFromParcel(Parcel source) {
            return new UserRegisterModel(source);
        }

        @Override
        public UserRegisterModel[] newArray(int size) {
            return new UserRegisterModel[size];
        }
    };

    /**
     * These codes are Strings, so they must be compared with equals, as isSelf does with uid, and
     * not with ==; "101" is also a different value from "10".
     */
    public static final String TYPE_GROUP = "10";
    public static final String TYPE_LOCAL_GUIDER = "20";
    public static final String TYPE_TICKETR = "30";
    public static final String TYPE_HOTEL = "40";
    public static final String TYPE_SCENIC = "50";
    public static final String TYPE_COUNTRY = "101";
    public static final String TYPE_SECRET = "102";
    public static final String TYPE_OVERSEA_AGENCY = "201";
    public static final String TYPE_LOCAL_AGENCY = "202";
    /**
     * Another group of string codes, "0", "1", "2" and "4"; a code of "3" matches none of them.
     */
    public static final String ATTESTATION_AUDITING = "0";
    public static final String ATTESTATION_THROUGH = "1";
    public static final String ATTESTATION_FAILED = "2";
    public static final String ATTENTIION_NOVERRIFY = "4";
}
