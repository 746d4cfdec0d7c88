package me.galrivel.abyty.viewutils.control.calendarPicker;

import java.util.ArrayList;

/**
 * 入住、离店日期的选择：第一次点击的日子为入住日，之后点击更晚的日子为离店日，
 * 点击不晚于入住日的日子则重新选择入住日。
 * <p>
 * The months' marks (Item type, start, end) are updated for each click and the adapter redrawn.
 * When a range is complete the listener gets endDayClicked with the check-in item and day first,
 * then the check-out item and day; that is the order the hotel screen reads them in.
 */
public class Controler {

    private final ArrayList<Item> items;
    private DatePickerListAdapter datePickerListAdapter;
    private StartEndDayClickListener listener;

    /**
     * The chosen check-in, or -1 while the next click picks a check-in.
     */
    private int startIndex = -1;
    private int startDay;

    public Controler(ArrayList<Item> items) {
        this.items = items;
    }

    public void setDatePickerListAdapter(DatePickerListAdapter datePickerListAdapter) {
        this.datePickerListAdapter = datePickerListAdapter;
    }

    public void setListener(StartEndDayClickListener listener) {
        this.listener = listener;
    }

    /**
     * 点击了第 index 个月的 day 号
     */
    public void onDayClick(int index, int day) {
        Item clicked = items.get(index);
        if (startIndex < 0 || dateValue(clicked, day) <= dateValue(items.get(startIndex), startDay)) {
            // 选择入住日
            clearAll();
            clicked.setType(0);
            clicked.setStart(day);
            clicked.setEnd(day);
            startIndex = index;
            startDay = day;
            refresh();
            if (listener != null) {
                listener.startDayClicked(clicked, day);
            }
            return;
        }
        // 选择离店日，标出入住到离店的每个月
        Item startItem = items.get(startIndex);
        clearAll();
        if (index == startIndex) {
            clicked.setType(0);
            clicked.setStart(startDay);
            clicked.setEnd(day);
        } else {
            startItem.setType(1);
            startItem.setStart(startDay);
            startItem.setEnd(Utils.getDaysInMonth(startItem.getMonth(), startItem.getYear()));
            for (int i = startIndex + 1; i < index; i++) {
                items.get(i).setType(3);
            }
            clicked.setType(2);
            clicked.setStart(1);
            clicked.setEnd(day);
        }
        int chosenStartDay = startDay;
        startIndex = -1;
        refresh();
        if (listener != null) {
            listener.endDayClicked(startItem, chosenStartDay, clicked, day);
        }
    }

    private static int dateValue(Item item, int day) {
        return (item.getYear() * 12 + item.getMonth()) * 32 + day;
    }

    private void clearAll() {
        for (Item item : items) {
            item.setType(0);
            item.setStart(0);
            item.setEnd(0);
        }
    }

    private void refresh() {
        if (datePickerListAdapter != null) {
            datePickerListAdapter.notifyDataSetChanged();
        }
    }
}
