/*
 * Lets the user pick a check-in and check-out date from a six-month list and returns both as
 * "yyyy-MM-dd" strings. onCreate runs three steps in a fixed order. getData fills selectLiveTime
 * and selectOutTime, then addDate builds one Item per month and marks the selected range, then
 * initData hands that list to Controler and DatePickerListAdapter. When the Controler reports a
 * finished range, the listener puts both dates into the result and closes the screen. isDiff is
 * state shared across loop iterations in addDate: the check-in month sets it and later months read
 * it.
 */
package me.galrivel.abyty.viewutils.activity.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.calendarPicker.Controler;
import me.galrivel.abyty.viewutils.control.calendarPicker.DatePickerListAdapter;
import me.galrivel.abyty.viewutils.control.calendarPicker.Item;
import me.galrivel.abyty.viewutils.control.calendarPicker.StartEndDayClickListener;
import me.galrivel.abyty.viewutils.control.calendarPicker.Utils;

@ContentView(R.layout.activity_calendar_select)
public class SelectTime_CalendarActivity extends BaseActivity {

    /**
     * One Item per displayed month, built by addDate; it must exist before initData, which passes
     * it to both Controler and the adapter.
     */
    private ArrayList<Item> items;

    Controler controler;
    @ViewInject(R.id.listview)
    ListView listview;

    /**
     * Selected check-in date; its day is kept in the start field.
     */
    Item selectLiveTime;
    /**
     * Selected check-out date; its day is kept in the end field.
     */
    Item selectOutTime;
    /**
     * The same two keys are read from the incoming intent and written to the result intent, so a
     * caller can pass back the previous result unchanged.
     */
    public final static String SELECT_LIVETIME = "selectLiveTime";
    public final static String SELECT_OUTTIME = "selectOutTime";
    DatePickerListAdapter datePickerListAdapter;
    String liveTime;
    String outTime;
    int isDiff = 0;// 0:初始值，1:入住离店间隔多个月，2：入住离店为相邻月，3：入住离店跨年

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ViewUtils.inject(this);

        // getData must run before addDate, because addDate reads both selected dates to mark
        // months.
        getData();
        addDate();

        initData();
    }

    private void getData() {
        selectLiveTime = new Item();
        selectOutTime = new Item();
        // Each extra is expected as year-month-day split by "-", with a 1-based month, matching
        // what endDayClicked writes.
        liveTime = getIntent().getStringExtra(SELECT_LIVETIME);
        outTime = getIntent().getStringExtra(SELECT_OUTTIME);
        // If either extra is missing or empty, both parsed values are ignored and the range
        // defaults to today through tomorrow.
        if (!TextUtils.isEmpty(liveTime) && !TextUtils.isEmpty(outTime)) {
            String[] liveTimes = liveTime.split("-");
            selectLiveTime.setYear(Integer.parseInt(liveTimes[0]));
            selectLiveTime.setMonth(Integer.parseInt(liveTimes[1]));
            selectLiveTime.setStart(Integer.parseInt(liveTimes[2]));

            String[] outTimes = outTime.split("-");
            selectOutTime.setYear(Integer.parseInt(outTimes[0]));
            selectOutTime.setMonth(Integer.parseInt(outTimes[1]));
            selectOutTime.setEnd(Integer.parseInt(outTimes[2]));
        } else {
            initCalendar();
        }

    }

    private void initCalendar() {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to match the 1-based months used by Item.
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        selectLiveTime.setYear(year);
        selectLiveTime.setMonth(month);
        selectLiveTime.setStart(day);

        Date date = new Date();// 取时间
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Adding to DAY_OF_YEAR rolls the month and year as needed; for example, 31 Dec becomes 1
        // Jan of the next year.
        calendar.add(Calendar.DAY_OF_YEAR, 1);// 把日期往后增加一天.整数往后推,负数往前移动
        selectOutTime.setYear(calendar.get(Calendar.YEAR));
        selectOutTime.setMonth(calendar.get(Calendar.MONTH) + 1);
        selectOutTime.setEnd(calendar.get(Calendar.DAY_OF_MONTH));
    }

    public void initData() {

        controler = new Controler(items);
        datePickerListAdapter = new DatePickerListAdapter(
                SelectTime_CalendarActivity.this, items, controler);
        controler.setDatePickerListAdapter(datePickerListAdapter);
        controler.setListener(new StartEndDayClickListener() {
            @Override
            public void startDayClicked(Item item, int startDay) {
            }

            @Override
            public void endDayClicked(Item startItem, int startDay, Item endItem,
                                      int endDay) {
                // The year passes through %S and the month and day are padded to two digits; for
                // example, year 2024, month 3, day 5 gives "2024-03-05", the form getData splits
                // back apart.
                String fristYear = String.format("%S-%02d-%02d", startItem.getYear(), startItem.getMonth(), startDay);
                String lastYear = String.format("%S-%02d-%02d", endItem.getYear(), endItem.getMonth(), endDay);

                // 返回两个值
                Intent intent = new Intent();
                intent.putExtra(SELECT_LIVETIME, fristYear);
                intent.putExtra(SELECT_OUTTIME, lastYear);
                setResult(RESULT_OK, intent);
                finish();
                // Runs after finish() to replace the default exit transition with the push-right
                // animation.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });

        listview.setAdapter(datePickerListAdapter);
    }


    private void addDate() {
        items = new ArrayList<Item>();
        Item item;
        // Covers the current month and the five after it.
        int loopStep = 6;// 默认循环6次
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH) + 1;

        for (int i = 0; i < loopStep; i++) {
            // Month wraps after December; starting in November 2024 gives Nov, Dec, Jan 2025, Feb,
            // Mar, Apr.
            if (month > 12) {
                month = 1;
                year++;
            }
            item = new Item(year, month, true);

            // This block reads isDiff as set on an earlier iteration by the check-in month; until
            // that month is reached isDiff is 0, and no branch here applies.
            if (isDiff == 1 && item.getMonth() < selectOutTime.getMonth() && year == selectOutTime.getYear()) {
                // 跨多个月，中间月的状态
                item.setType(3);
            } else if (isDiff == 1 && item.getMonth() == selectOutTime.getMonth() && year == selectOutTime.getYear()) {
                // 跨多个月，最后一个月的状态
                item.setType(2);
                item.setStart(1);
                item.setEnd(selectOutTime.getEnd());

            } else if (isDiff == 2 && item.getMonth() == selectOutTime.getMonth()) {
                // 相邻月，后一个月的状态
                item.setType(2);
                item.setStart(1);
                item.setEnd(selectOutTime.getEnd());
            } else if (isDiff == 3) {
                // 跨年时执行
                if (item.getYear() == selectLiveTime.getYear() && item.getMonth() > selectLiveTime.getMonth()) {
                    // 跨年，入住年份中入住月之后的状态
                    item.setType(3);
                } else if (item.getYear() == selectOutTime.getYear() && item.getMonth() < selectOutTime.getMonth()) {
                    // 跨年，中间月的状态
                    item.setType(3);
                } else if (item.getYear() == selectOutTime.getYear() && item.getMonth() == selectOutTime.getMonth()) {
                    // 跨年，最后一个月的状态
                    item.setType(2);
                    item.setStart(1);
                    item.setEnd(selectOutTime.getEnd());
                }
            }


            // getData always assigns selectLiveTime before addDate runs, so this check passes.
            if (selectLiveTime != null) {
                if (selectLiveTime.getYear() == selectOutTime.getYear()) {
                    // Type 0 covers a stay that starts and ends in one month; for example, 10 to
                    // 15 March gives start 10 and end 15.
                    if (item.getMonth() == selectLiveTime.getMonth() && item.getMonth() == selectOutTime.getMonth()) {
                        // 同月的状态
                        item.setType(0);
                        item.setStart(selectLiveTime.getStart());
                        item.setEnd(selectOutTime.getEnd());
                    } else if (item.getMonth() == selectLiveTime.getMonth() && item.getMonth() != selectOutTime.getMonth()) {
                        // 跨月，前一个月的状态
                        item.setType(1);
                        item.setStart(selectLiveTime.getStart());
                        item.setEnd(Utils.getDaysInMonth(selectLiveTime.getMonth(), selectLiveTime.getYear()));
                        // For example, check-in in March and check-out in May gives 3 + 1 < 5, so
                        // isDiff is 1: April becomes type 3, and May becomes type 2 running from
                        // day 1 to the check-out day. March to April gives isDiff 2 instead.
                        if (selectLiveTime.getMonth() + 1 < selectOutTime.getMonth()) {
                            // 跨多个月
                            isDiff = 1;
                        } else {
                            // 跨一个月
                            isDiff = 2;
                        }
                    }
                } else {

                    // 跨年的状态
                    if (item.getYear() == selectLiveTime.getYear() && item.getMonth() == selectLiveTime.getMonth()) {
                        // 为了防止之后月份的状态被覆盖
                        item.setType(1);
                        item.setStart(selectLiveTime.getStart());
                        item.setEnd(Utils.getDaysInMonth(selectLiveTime.getMonth(), selectLiveTime.getYear()));
                    }
                    // When the years differ, the check-in month takes the check-in range, and
                    // later months are shaded by the isDiff == 3 branches above.
                    isDiff = 3;

                }
            }

            // Items are added in display order, so the adapter shows the earliest month first.
            items.add(item);

            month++;


        }


    }


}
