package me.galrivel.abyty.viewutils.control.calendarPicker;

import java.util.Calendar;

/**
 * 日历工具
 */
public class Utils {

    /**
     * 某年某月的天数，month 为 1-12
     */
    public static int getDaysInMonth(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 某年某月 1 号是星期几，0 为星期日
     */
    public static int getFirstDayOfWeek(int month, int year) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }
}
