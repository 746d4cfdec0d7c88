package me.galrivel.abyty.viewutils.control.calendarPicker;

/**
 * endDayClicked also passes the range's start item and its index.
 */
public interface StartEndDayClickListener {
    public void startDayClicked(Item startItem, int startIndex);
    public void endDayClicked(Item endItem, int endIndex,  Item startItem,int startIndex);
}
