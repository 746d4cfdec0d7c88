package me.galrivel.abyty.viewutils.control.calendarPicker;

/**
 * 日历中的一个月，以及这个月里被选中的日子。
 * <p>
 * type says how the stay covers the month: 0 the whole stay is in this month (start to end),
 * 1 the check-in month (from start to the end of the month), 2 the check-out month (from day 1
 * to end), 3 a month wholly inside the stay. With start and end 0 no day is marked.
 */
public class Item {

    private int year;
    private int month;// 1-12
    private int start;
    private int end;
    private int type;
    /**
     * 这个月的日子能否点击选择
     */
    private boolean enable;

    public Item() {
    }

    public Item(int year, int month, boolean enable) {
        this.year = year;
        this.month = month;
        this.enable = enable;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    /**
     * 这一天是否在选中的范围内
     */
    public boolean isInRange(int day) {
        if (type == 3) {
            return true;
        }
        return start > 0 && day >= start && day <= end;
    }

    /**
     * 这一天是否是入住日
     */
    public boolean isStartDay(int day) {
        return (type == 0 || type == 1) && start > 0 && day == start;
    }

    /**
     * 这一天是否是离店日
     */
    public boolean isEndDay(int day) {
        return end > 0 && day == end && (type == 2 || (type == 0 && end != start));
    }
}
