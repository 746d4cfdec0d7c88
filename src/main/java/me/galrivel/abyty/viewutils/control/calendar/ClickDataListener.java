/*
 * Callback for a clicked calendar date, receiving year, month and day strings and its price
 * schedule.
 */
package me.galrivel.abyty.viewutils.control.calendar;

import me.galrivel.abyty.data.model.PriceScheduleModel;

/**
 * 代表一个数据的点击
 */
public interface ClickDataListener{
    public void clickData(String year,String month,String day, PriceScheduleModel priceScheduleModel);
}
