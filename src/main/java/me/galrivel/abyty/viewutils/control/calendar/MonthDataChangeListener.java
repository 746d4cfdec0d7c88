package me.galrivel.abyty.viewutils.control.calendar;

 /**
  * Notified when the shown calendar month changes to another month.
  */
 public interface MonthDataChangeListener  {
    /**
     *监听月份的变化
     * @param year 新的年份
     * @param month 新的月份
     */
     void onMonthChanged(int year, int month);
}
