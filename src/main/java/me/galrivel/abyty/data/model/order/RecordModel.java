/*
 * Groups a total charge String with a list of OrderModel records, set through setters only.
 */
package me.galrivel.abyty.data.model.order;

import java.util.List;

/**
 * 交易记录汇总
 */
public class RecordModel {
    private String totalCharge;
    private List<OrderModel> recordList;

    public void setTotalCharge(String totalCharge) {
        this.totalCharge = totalCharge;
    }

    public void setRecordList(List<OrderModel> recordList) {
        this.recordList = recordList;
    }
}
