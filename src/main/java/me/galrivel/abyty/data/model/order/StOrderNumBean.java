/*
 * Holds five order counts as long values, with plain getters and setters and no parcel code.
 * Because they are primitives, unset counts read as 0 rather than null, unlike the string counts
 * in OrderNumModel.
 */
package me.galrivel.abyty.data.model.order;

public class StOrderNumBean {
    /**
     * Each counter is a plain long, so a missing value and a real zero cannot be told apart here.
     */
    long waitPayNum;
    long waitConfirmNum;
    long hasPayNum;
    long waitConfrimDisNum;
    long refundingOrderNum;

    public long getRefundingOrderNum() {
        return refundingOrderNum;
    }

    public void setRefundingOrderNum(long refundingOrderNum) {
        this.refundingOrderNum = refundingOrderNum;
    }

    public long getWaitConfrimDisNum() {
        return waitConfrimDisNum;
    }

    public void setWaitConfrimDisNum(long waitConfrimDisNum) {
        this.waitConfrimDisNum = waitConfrimDisNum;
    }

    public long getWaitPayNum() {
        return waitPayNum;
    }

    public void setWaitPayNum(long waitPayNum) {
        this.waitPayNum = waitPayNum;
    }

    public long getWaitConfirmNum() {
        return waitConfirmNum;
    }

    public void setWaitConfirmNum(long waitConfirmNum) {
        this.waitConfirmNum = waitConfirmNum;
    }

    public long getHasPayNum() {
        return hasPayNum;
    }

    public void setHasPayNum(long hasPayNum) {
        this.hasPayNum = hasPayNum;
    }
}
