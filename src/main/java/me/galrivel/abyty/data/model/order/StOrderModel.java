/*
 * Describes an order as shown to buyer and seller: code, title, type and state with their texts, a
 * JSON summary, payment, party details, countdowns, close and refund data, and a nested product
 * record. Only state, state text, payment and seller note have setters, so these can be updated
 * locally without reloading. The nested OrderInfo class declared here is what the orderInfo field
 * holds.
 */
package me.galrivel.abyty.data.model.order;

import java.math.BigDecimal;

/**
 * 订单
 */
public class StOrderModel {
    /**
     * A primitive long, so it is 0 rather than null when missing.
     */
    private long id;
    private String orderCode;
    private String orderTitle;
    // 10:旅游线路 20:酒店 ...
    private String orderType;
    private String orderTypeDesc;
    /**
     * A primitive int, so an unset state reads as 0.
     */
    private int orderState;
    private String orderStateDesc;
    // OrderSummaryBean的json
    private String orderSummary;
    private String goData;
    /**
     * Payment and refund amount use BigDecimal to keep exact money values; either may be null.
     */
    private BigDecimal payment;
    private String sellerId;
    private String sellerCpname;
    private String sellerFace;
    private String sellerPhone;
    private String sellerNote;
    private String buyerId;
    private String buyerCpname;
    private String buyerFace;
    private String buyerPhone;
    // 秒
    private String countDownTimestamp;
    // 秒
    private String waitConfirmDownTimestamp;
    private String endTime;
    private String closeTime;
    private String applyRefundTime;
    private BigDecimal refundAmount;
    private String refundReason;
    private String refuseReason;
    /**
     * This field's type is the nested StOrderModel.OrderInfo defined below, not the hotel
     * package's OrderInfo class.
     */
    private OrderInfo orderInfo;

    public long getId() {
        return id;
    }

    public String getOrderCode() {
        return orderCode;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    /**
     * Returned as a String, so compare it with "10" or "20" rather than with ints.
     */
    public String getOrderType() {
        return orderType;
    }

    public String getOrderTypeDesc() {
        return orderTypeDesc;
    }

    public int getOrderState() {
        return orderState;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
    }

    public String getOrderStateDesc() {
        return orderStateDesc;
    }

    public void setOrderStateDesc(String orderStateDesc) {
        this.orderStateDesc = orderStateDesc;
    }

    public String getOrderSummary() {
        return orderSummary;
    }

    public String getGoData() {
        return goData;
    }

    public BigDecimal getPayment() {
        return payment;
    }

    public void setPayment(BigDecimal payment) {
        this.payment = payment;
    }

    public String getSellerId() {
        return sellerId;
    }

    public String getSellerCpname() {
        return sellerCpname;
    }

    public String getSellerFace() {
        return sellerFace;
    }

    public String getSellerPhone() {
        return sellerPhone;
    }

    public String getSellerNote() {
        return sellerNote;
    }

    public void setSellerNote(String sellerNote) {
        this.sellerNote = sellerNote;
    }

    public String getBuyerId() {
        return buyerId;
    }

    public String getBuyerCpname() {
        return buyerCpname;
    }

    public String getBuyerFace() {
        return buyerFace;
    }

    public String getBuyerPhone() {
        return buyerPhone;
    }

    /**
     * The seconds value arrives as a String and must be parsed before counting down; the same
     * holds for the confirm countdown below.
     */
    public String getCountDownTimestamp() {
        return countDownTimestamp;
    }

    public String getWaitConfirmDownTimestamp() {
        return waitConfirmDownTimestamp;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getApplyRefundTime() {
        return applyRefundTime;
    }

    public BigDecimal getRefundAmount() {
        return refundAmount;
    }

    public String getRefundReason() {
        return refundReason;
    }

    public String getRefuseReason() {
        return refuseReason;
    }

    public OrderInfo getOrderInfo() {
        return orderInfo;
    }

    /**
     * 订单的产品信息
     */
    public static class OrderInfo {
        /**
         * The product id is the only field of this nested record and is read-only.
         */
        private String proid;

        public String getProid() {
            return proid;
        }
    }
}
