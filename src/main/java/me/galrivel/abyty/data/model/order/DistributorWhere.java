/*
 * Holds a distributor-order query: a user id and an int page number, set through setters only.
 */
package me.galrivel.abyty.data.model.order;

/**
 * 分销单查询条件
 */
public class DistributorWhere {
    private String userId;
    private int pageNum;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }
}
