/*
 * Read-only call log entry: the calling user, the company shown with it and the publish time.
 * Values are set through the package-private fields and read only through the getters.
 */
package me.galrivel.abyty.data.model;

/**
 * 通话记录
 */
public class CallLogModel {
    String userId;
    String userName;
    // 加密的手机号
    String userPhone;
    String cpId;
    String cpName;
    String cpLogo;
    String cpBtype;
    String publishTime;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * The value is in the encrypted form that AppUtils.showCallDialog takes and decrypts before it
     * shows and dials the number.
     */
    public String getUserPhone() {
        return userPhone;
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

    public String getPublishTime() {
        return publishTime;
    }
}
