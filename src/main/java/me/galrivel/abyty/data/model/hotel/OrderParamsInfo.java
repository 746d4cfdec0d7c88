/*
 * Holds hotel order request parameters: order id, page index, cancel reason and keyword, all
 * Strings set through setters only. The page index is a String, not an int.
 */
package me.galrivel.abyty.data.model.hotel;

/**
 * 酒店订单请求参数
 */
public class OrderParamsInfo {
    String orderId;
    String pageIndex;
    String cancelReason;
    String keyword;

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
