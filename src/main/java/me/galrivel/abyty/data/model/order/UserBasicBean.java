/*
 * Holds a buyer's or seller's basic profile in five getter-only string fields; the class never
 * assigns them, so they stay null unless filled from outside, such as by reflection.
 */
package me.galrivel.abyty.data.model.order;

/**
 * 买家/卖家基本信息
 */
public class UserBasicBean {
    private String userId;
    private String userName;
    private String contactPhone;
    private String cpName;
    private String cpLogo;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCpName() {
        return cpName;
    }

    public String getCpLogo() {
        return cpLogo;
    }
}
