/*
 * Shows one month as a 6×7 grid of day cells, under a month title and a weekday header that starts
 * on Sunday. shownMonth, kept on day 1 of the displayed month, drives showMonth. It fills each
 * cell with its day number and, when priceMap holds that date, the retail price and remaining
 * seats in highlight colours. The arrows call changeMonth, which moves shownMonth, redraws and
 * then reports the new month. A tap on a cell reads the day in its tag and looks up the same price
 * key. Replacing or adding prices redraws the grid at once.
 */
package me.galrivel.abyty.viewutils.control.calendar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import me.galrivel.abyty.data.model.PriceScheduleModel;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

/**
 * 价格日历：一次显示一个月，每天下面显示当天的价格和余位。
 * <p>
 * The arrows above the grid move to the previous or next month and report it
 * (MonthDataChangeListener, month 1-12). A tap on a day reports the year, month and day as text
 * with that day's price, or null when it has none (ClickDataListener). Prices are keyed by day
 * as "yyyy-MM-dd", the form PriceScheduleModel.getTimestamp uses.
 */
public class CalendarView extends LinearLayout {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Six rows fit any month: 31 days plus at most six leading blanks is 37 cells, within 42.
     */
    private static final int ROWS = 6;

    /**
     * Day 1 of the month on screen. It starts at the current month, and only changeMonth moves it.
     */
    private final Calendar shownMonth = Calendar.getInstance();
    /**
     * Keyed by dayKey strings. Never null, since setSchedulePriceInfo swaps null for an empty map.
     */
    private Map<String, PriceScheduleModel> priceMap = new HashMap<>();
    private TextView tvMonth;
    /**
     * Cells in reading order: row r, column c is index r*7+c, and column 0 is Sunday.
     */
    private final TextView[] dayCells = new TextView[ROWS * 7];

    private MonthDataChangeListener monthChangedListener;
    private ClickDataListener clickDataListener;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Pinning the day to 1 makes DAY_OF_WEEK give the weekday of the month's first day. It
        // also keeps add(MONTH) from clipping the day, as it would from the 31st.
        shownMonth.set(Calendar.DAY_OF_MONTH, 1);
        // initView must run first, because showMonth writes into tvMonth and dayCells.
        initView(context);
        showMonth();
    }

    private void initView(Context context) {
        int padding = DensityUtils.dip2px(getContext(), 8);
        // 月份和左右箭头
        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        TextView tvPrev = titleText(context, "<");
        tvMonth = titleText(context, "");
        TextView tvNext = titleText(context, ">");
        titleRow.addView(tvPrev, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The month title takes the space between the two wrap-content arrows.
        titleRow.addView(tvMonth, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(tvNext, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleRow.setPadding(padding, padding, padding, padding);
        addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        tvPrev.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(-1);
            }
        });
        tvNext.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMonth(1);
            }
        });

        // 星期
        LinearLayout weekRow = new LinearLayout(context);
        for (String name : WEEK_NAMES) {
            TextView tv = new TextView(context);
            tv.setGravity(Gravity.CENTER);
            tv.setText(name);
            tv.setTextColor(Color.GRAY);
            weekRow.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 日期格子，6 行 7 列
        for (int row = 0; row < ROWS; row++) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (int col = 0; col < 7; col++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setTextSize(12);
                cell.setLines(3);
                cell.setPadding(0, padding / 2, 0, padding / 2);
                // All cells share one listener, which tells them apart by the day number in their
                // tag.
                cell.setOnClickListener(dayClickListener);
                dayCells[row * 7 + col] = cell;
                rowLayout.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private TextView titleText(Context context, String text) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(16);
        tv.setTextColor(Color.BLACK);
        tv.setPadding(DensityUtils.dip2px(getContext(), 12), 0, DensityUtils.dip2px(getContext(), 12), 0);
        tv.setText(text);
        return tv;
    }

    private final OnClickListener dayClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Empty cells have a null tag, so taps on them are ignored, as are all taps while no
            // listener is set.
            Object day = v.getTag();
            if (day == null || clickDataListener == null) {
                return;
            }
            int year = shownMonth.get(Calendar.YEAR);
            int month = shownMonth.get(Calendar.MONTH) + 1;
            // Year, month and day are passed as unpadded text, such as month "3" and day "5",
            // while the price lookup pads them to "-03-05". The price is null for a day without an
            // entry.
            clickDataListener.clickData(String.valueOf(year), String.valueOf(month), String.valueOf(day),
                    priceMap.get(dayKey(year, month, (Integer) day)));
        }
    };

    private void changeMonth(int amount) {
        // Calendar.add rolls the year over, so -1 from January gives December of the year before.
        shownMonth.add(Calendar.MONTH, amount);
        showMonth();
        if (monthChangedListener != null) {
            // The listener runs after the grid is redrawn and gets the month as 1-12.
            monthChangedListener.onMonthChanged(shownMonth.get(Calendar.YEAR), shownMonth.get(Calendar.MONTH) + 1);
        }
    }

    private static String dayKey(int year, int month, int day) {
        // Zero-pads month and day to two digits to match "yyyy-MM-dd" keys.
        return String.format("%d-%02d-%02d", year, month, day);
    }

    /**
     * 按当前月份和价格重画格子
     */
    private void showMonth() {
        int year = shownMonth.get(Calendar.YEAR);
        int month = shownMonth.get(Calendar.MONTH) + 1;
        tvMonth.setText(String.format("%d年%d月", year, month));
        // Day 1 goes under its weekday; cells before it and after the last day stay empty.
        int firstCell = shownMonth.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = shownMonth.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayCells.length; i++) {
            TextView cell = dayCells[i];
            // Maps the cell index to a day. With firstCell 3, cells 0-2 give days below 1 and stay
            // blank, and cell 3 is day 1.
            int day = i - firstCell + 1;
            if (day < 1 || day > days) {
                cell.setText("");
                // Clearing the tag keeps a blank cell from reporting the day it showed in an
                // earlier month.
                cell.setTag(null);
                cell.setBackgroundColor(Color.TRANSPARENT);
                continue;
            }
            cell.setTag(day);
            PriceScheduleModel price = priceMap.get(dayKey(year, month, day));
            StringBuilder text = new StringBuilder(String.valueOf(day));
            if (price != null) {
                // The price and seat lines are each added only when non-empty, so a cell holds one
                // to three lines; setLines(3) keeps every cell the same height.
                if (!TextUtils.isEmpty(price.getRetailPrice())) {
                    text.append("\n¥").append(price.getRetailPrice());
                }
                if (!TextUtils.isEmpty(price.getRemainSeats())) {
                    text.append("\n余").append(price.getRemainSeats());
                }
                // Any day with a price entry is highlighted, even when both fields are empty.
                cell.setTextColor(0xFFFF6600);
                cell.setBackgroundColor(0xFFFFF3E0);
            } else {
                // Colours are reset for days without prices, because the same cells are reused
                // from month to month.
                cell.setTextColor(Color.BLACK);
                cell.setBackgroundColor(Color.TRANSPARENT);
            }
            cell.setText(text);
        }
    }

    /**
     * 设置当月的价格，按 "yyyy-MM-dd" 对应每一天
     */
    public void setSchedulePriceInfo(HashMap<String, PriceScheduleModel> priceMap) {
        // Keeps the caller's map itself, so later changes to it show on the next showMonth.
        this.priceMap = priceMap == null ? new HashMap<String, PriceScheduleModel>() : priceMap;
        showMonth();
    }

    /**
     * 添加或替换一天的价格（按 getTimestamp 的日期）
     */
    public void addSchedulePriceInfo(PriceScheduleModel priceModel) {
        // The key is whatever getTimestamp returns, so the entry shows in the grid only if it is
        // in "yyyy-MM-dd" form and in the shown month. A null priceModel throws
        // NullPointerException.
        priceMap.put(priceModel.getTimestamp(), priceModel);
        showMonth();
    }

    public void setMonthChangedListener(MonthDataChangeListener listener) {
        this.monthChangedListener = listener;
    }

    public void setClickDataListener(ClickDataListener listener) {
        this.clickDataListener = listener;
    }

}
