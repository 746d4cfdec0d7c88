/*
 * Serializable, read-only summary of a publisher: user id, encrypted phone, and company id, name,
 * logo and type. It is serialized along with any OverPlusModel that holds it.
 */
package me.galrivel.abyty.data.model;

import java.io.Serializable;

/**
 * 发布人简要信息
 */
public class PubUserSimpleInfo implements Serializable {
    private static final long serialVersionUID = 2893146287312466815L;
    String userId;
    // 加密的手机号
    String userPhone;
    String cpId;
    String cpName;
    String cpLogo;
    String cpBtype;

    public String getUserId() {
        return userId;
    }

    /**
     * Pass this value as is to AppUtils.showCallDialog, which decrypts it before showing it.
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
}
