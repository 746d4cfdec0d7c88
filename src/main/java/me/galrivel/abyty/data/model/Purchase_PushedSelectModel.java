/*
 * Record that links a pushed purchase selection id to a user id. It also holds a record id that
 * can be set but that no method here reads back.
 */
package me.galrivel.abyty.data.model;

/**
 * 已推送的采购记录
 */
public class Purchase_PushedSelectModel {
    String id;
    String selectId;
    String userId;

    public void setId(String id) {
        this.id = id;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
