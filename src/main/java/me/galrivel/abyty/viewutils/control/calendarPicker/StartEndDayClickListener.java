package me.galrivel.abyty.viewutils.control.calendarPicker;

/**
 * endDayClicked also passes the range's start item and its day.
 */
public interface StartEndDayClickListener {
    public void startDayClicked(Item startItem, int startDay);
    public void endDayClicked(Item startItem, int startDay,  Item endItem,int endDay);
}
