/*
 * Holds one transaction record: company name and logo, order title, fee and pay time. All five
 * fields are Strings with getters and setters.
 */
package me.galrivel.abyty.data.model.order;

/**
 * 交易记录
 */
public class OrderModel {
    private String cpName;
    private String cpLogo;
    private String orderTitle;
    /**
     * The fee is a String rather than a number, so sums need parsing first.
     */
    private String payFee;
    private String payTime;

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

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getPayFee() {
        return payFee;
    }

    public void setPayFee(String payFee) {
        this.payFee = payFee;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
