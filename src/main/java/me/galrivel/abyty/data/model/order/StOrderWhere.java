/*
 * Holds three string filters for an order query; each is set through its own setter and stays null
 * until set, and this class has no getters.
 */
package me.galrivel.abyty.data.model.order;

/**
 * 订单查询条件
 */
public class StOrderWhere {
    private String identityType;
    private String orderState;
    private String orderType;

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
