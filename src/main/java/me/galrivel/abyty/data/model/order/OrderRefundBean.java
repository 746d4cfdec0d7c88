/*
 * Holds the data of one refund for an order: the order id, the refund payment, the refund reason
 * and a separate refuceReason field, all as strings with plain getters and setters.
 */
package me.galrivel.abyty.data.model.order;

public class OrderRefundBean {
    /**
     * All four fields default to null, and nothing here checks that orderId is set.
     */
    String orderId;
    String refundPayment;
    String refundReason;
    String refuceReason;

    public String getRefuceReason() {
        return refuceReason;
    }

    public void setRefuceReason(String refuceReason) {
        this.refuceReason = refuceReason;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getRefundPayment() {
        return refundPayment;
    }

    public void setRefundPayment(String refundPayment) {
        this.refundPayment = refundPayment;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public void setRefundReason(String refundReason) {
        this.refundReason = refundReason;
    }
}
