/*
 * Describes a distributor order: an int type, title, HTML content, trip dates and places, traffic,
 * traveller counts, a BigDecimal total price, state, read and invoice flags, timestamps, seller
 * and buyer records, and the seller's bank account. Only state has a setter, so it can be changed
 * locally after loading. The class also defines the constant for the travel-line type.
 */
package me.galrivel.abyty.data.model.order;

import java.math.BigDecimal;

/**
 * 分销单
 */
public class StDistributorContractModel {
    /**
     * Boxed Long values may be null, so unboxing them into a long throws a NullPointerException.
     */
    private Long id;
    private Long orderId;
    private int type;
    private String title;
    // html
    private String content;
    private String goDate;
    private String backDate;
    private String goPlace;
    private String goTraffic;
    private String backTraffic;
    private String adultsNum;
    private String childNum;
    /**
     * BigDecimal keeps the amount exact, which a double would not.
     */
    private BigDecimal totalPrice;
    // 2:已确认
    private Integer state;
    /**
     * Boxed Integer flags may be null; compare them with equals or null-check before unboxing.
     */
    private Integer isRead;
    private Integer isInvoice;
    private String invoiceName;
    private String invoiceNumer;
    private String invoiceContent;
    private String createTime;
    private String sendTime;
    private String updateTime;
    private UserBasicBean sellerInfo;
    private UserBasicBean buyerInfo;
    private BkSellerBankAccount bankInfo;

    public Long getId() {
        return id;
    }

    public Long getOrderId() {
        return orderId;
    }

    /**
     * A primitive int that is 0 when unset; compare it with this class's DISTRIBUTOR_TYPE_LINE
     * constant, which is 10.
     */
    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getGoDate() {
        return goDate;
    }

    public String getBackDate() {
        return backDate;
    }

    public String getGoPlace() {
        return goPlace;
    }

    public String getGoTraffic() {
        return goTraffic;
    }

    public String getBackTraffic() {
        return backTraffic;
    }

    public String getAdultsNum() {
        return adultsNum;
    }

    public String getChildNum() {
        return childNum;
    }

    public BigDecimal getTotalPrice() {
        return totalPrice;
    }

    public Integer getState() {
        return state;
    }

    /**
     * Replaces the local state, for example with 2 once the order is confirmed; no request is sent
     * from here.
     */
    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getIsRead() {
        return isRead;
    }

    public Integer getIsInvoice() {
        return isInvoice;
    }

    public String getInvoiceName() {
        return invoiceName;
    }

    public String getInvoiceNumer() {
        return invoiceNumer;
    }

    public String getInvoiceContent() {
        return invoiceContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getSendTime() {
        return sendTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public UserBasicBean getSellerInfo() {
        return sellerInfo;
    }

    public UserBasicBean getBuyerInfo() {
        return buyerInfo;
    }

    public BkSellerBankAccount getBankInfo() {
        return bankInfo;
    }

    /**
     * 分销类型：旅游线路
     */
    public static final int DISTRIBUTOR_TYPE_LINE = 10;
}
