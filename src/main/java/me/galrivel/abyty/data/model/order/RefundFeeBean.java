/*
 * Holds the parameters of a refund fee query, identity type and payment, both Strings set through
 * setters only.
 */
package me.galrivel.abyty.data.model.order;

/**
 * 退款手续费查询参数
 */
public class RefundFeeBean {
    private String identityType;
    private String payment;

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }
}
