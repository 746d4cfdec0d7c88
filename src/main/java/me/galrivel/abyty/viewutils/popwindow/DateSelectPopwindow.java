/*
 * Shows a bottom-anchored popup with year, month and day scroll pickers, and passes the chosen
 * date as a long to OnDatePopClcikListener. The selected date is held in currentYear, currentMonth
 * and currentDay. Every picker listener writes to these fields, and the title and the confirm
 * button read them back. initCurrentTime fills the pickers from those fields, or from today when
 * no month is set. It must run after findViewID, because it writes to the title and picker views.
 * A change of year or month rebuilds the day list so that it matches the length of that month.
 */
package me.galrivel.abyty.viewutils.popwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.ScrollPickerView;
import me.galrivel.abyty.viewutils.utils.DateUtils;

public class DateSelectPopwindow extends PopupWindow {
    Context context;
    ScrollPickerView years_pv;
    ScrollPickerView month_pv;
    ScrollPickerView day_pv;
    Button tv_cancle;
    Button tv_select;
    LinearLayout ll_popup;
    TextView tv_title;

    /**
     * Selected date parts. Month and day are stored as two-digit zero-padded strings such as "03",
     * so that equals can match them against picker entries.
     */
    int currentYear;
    String currentMonth;
    String currentDay;
    OnDatePopClcikListener timeClcikListener;
    /**
     * Indexes of the selected entries in the picker lists. They are kept between rebuilds, so a
     * lookup that finds no match leaves the old index in place.
     */
    int dayPosition;
    int monthPositon;
    int yearPosition;

    public DateSelectPopwindow(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popwindow_date_select, null);
        findViewID(view);
        // Runs with currentMonth still null, so it falls back to today's date.
        initCurrentTime();
        initPopWindow(view);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_select:
                    String time = null;
                    try {
                        // The three fields are joined with hyphens in the same year-month-day form
                        // that setCurrentTime splits. If DateUtils cannot parse the result, no
                        // value is reported, but the window still closes. registerPopClickListener
                        // must have been called before confirm is pressed.
                        time = String.format("%S-%S-%S", currentYear, currentMonth, currentDay);
                        timeClcikListener.onTimeValuesClick(DateUtils.getStringToLong(time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    dismiss();
                    break;
                case R.id.tv_cancle:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * 绑定id
     *
     * @param view
     */
    private void findViewID(View view) {
        years_pv = (ScrollPickerView) view.findViewById(R.id.years_pv);
        month_pv = (ScrollPickerView) view.findViewById(R.id.month_pv);
        day_pv = (ScrollPickerView) view.findViewById(R.id.day_pv);
        tv_cancle = (Button) view.findViewById(R.id.tv_cancle);
        tv_select = (Button) view.findViewById(R.id.tv_select);
        ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
        tv_title = (TextView) view.findViewById(R.id.tv_title);

        // Both buttons share one listener, which tells them apart by view id.
        tv_cancle.setOnClickListener(listener);
        tv_select.setOnClickListener(listener);
    }

    /**
     * 设置popwindow属性
     *
     * @param view
     */
    private void initPopWindow(View view) {
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(view);
    }

    /**
     * 设置当前的时间
     *
     * @param time
     */
    public void setCurrentTime(String time) {
        // Only a string with exactly three hyphen-separated parts is accepted; anything else keeps
        // the previous values. The year part must be numeric or parseInt throws. Month and day are
        // stored as given, so they need zero padding to match picker entries.
        if (!TextUtils.isEmpty(time)) {
            String[] strs = time.split("-");
            if (strs.length == 3) {
                currentYear = Integer.parseInt(strs[0]);
                currentMonth = strs[1];
                currentDay = strs[2];
            }
        }
        // Rebuilds all three pickers and the title from the fields.
        initCurrentTime();
    }

    private void initCurrentTime() {
        // 初始化当前时间
        Calendar a = Calendar.getInstance();
        // An empty month means no date has been set yet, so the current date is used.
        if (TextUtils.isEmpty(currentMonth)) {
            currentYear = a.get(Calendar.YEAR);
            // Calendar.MONTH counts from zero, so one is added. Values below 10 get a leading
            // zero, so a month index of 2 becomes "03".
            currentMonth = String.valueOf(a.get(Calendar.MONTH) + 1 < 10 ? "0" + (a.get(Calendar.MONTH) + 1) : (a.get(Calendar.MONTH) + 1));
            currentDay = String.valueOf(a.get(Calendar.DATE) < 10 ? "0" + (a.get(Calendar.DATE)) : a.get(Calendar.DATE));

            tv_title.setText(DateUtils.getDateWithWeekDay(System.currentTimeMillis()));
        } else {
            try {
                String time = String.format("%S-%S-%S", currentYear, currentMonth, currentDay);
                tv_title.setText(DateUtils.getDateWithWeekDay(DateUtils.getStringToLong(time)));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        List<String> years = new ArrayList<>();
        List<String> month = new ArrayList<>();
        List<String> day = new ArrayList<>();

        // 初始化年
        for (int i = currentYear - 20; i < currentYear + 20; i++) {
            years.add(i < 10 ? "0" + i : i + "");
        }
        // 初始化月
        for (int i = 1; i < 13; i++) {
            month.add(i < 10 ? "0" + i : "" + i);
        }
        // 初始化日
        for (int i = 1; i < getMaxDay() + 1; i++) {
            day.add(i < 10 ? "0" + i : "" + i);
        }

        for (int i = 0; i < years.size(); i++) {
            if (String.valueOf(currentYear).equals(years.get(i))) {
                yearPosition = i;
            }
        }

        years_pv.setData(years, yearPosition);
        years_pv.setOnSelectListener(new ScrollPickerView.onSelectListener() {
            @Override
            public void onSelect(String year) {
                // A new year can change the length of February, so the day list is rebuilt before
                // the title is refreshed.
                currentYear = Integer.parseInt(year);
                updateDays();
                try {
                    String time = String.format("%S-%S-%S", currentYear, currentMonth, currentDay);
                    tv_title.setText(DateUtils.getDateWithWeekDay(DateUtils.getStringToLong(time)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        for (int i = 0; i < month.size(); i++) {
            if (currentMonth.equals(month.get(i))) {
                monthPositon = i;
            }
        }
        month_pv.setData(month, monthPositon);
        month_pv.setOnSelectListener(new ScrollPickerView.onSelectListener() {
            @Override
            public void onSelect(String month) {
                // A new month changes the month length, so the day list is rebuilt the same way as
                // for a year change.
                currentMonth = month;
                updateDays();
                try {
                    String time = String.format("%S-%S-%S", currentYear, currentMonth, currentDay);
                    tv_title.setText(DateUtils.getDateWithWeekDay(DateUtils.getStringToLong(time)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });

        for (int i = 0; i < day.size(); i++) {
            if (currentDay.equals(day.get(i))) {
                dayPosition = i;
            }
        }
        day_pv.setData(day, dayPosition);
        day_pv.setOnSelectListener(new ScrollPickerView.onSelectListener() {
            @Override
            public void onSelect(String day) {
                // A day change only refreshes the title; the day list stays the same.
                currentDay = day;
                try {
                    String time = String.format("%S-%S-%S", currentYear, currentMonth, currentDay);
                    tv_title.setText(DateUtils.getDateWithWeekDay(DateUtils.getStringToLong(time)));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sets a calendar to the first day of the selected month, with the month turned back to
     * zero-based, and returns the highest day number in that month. clear() first removes the
     * current time fields, so only the year, month and day set here count.
     */
    private int getMaxDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(currentYear, Integer.parseInt(currentMonth) - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private void updateDays() {
        int max = getMaxDay();
        List<String> day = new ArrayList<>();
        for (int i = 1; i < max + 1; i++) {
            day.add(i < 10 ? "0" + i : "" + i);
        }
        // A day that does not exist in the new month is clamped to the last day. For example, day
        // "31" becomes "30" in a 30-day month.
        if (Integer.parseInt(currentDay) > max) {
            currentDay = day.get(max - 1);
        }
        // indexOf can match because the list entries and currentDay are both zero-padded strings.
        int pos = day.indexOf(currentDay);
        if (pos >= 0) {
            dayPosition = pos;
        }
        day_pv.setData(day, dayPosition);
    }

    /**
     * 展示popwindow
     *
     * @param anchor
     */
    public void showAtLocation(View anchor) {
        // Hides the activity's soft keyboard before showing the popup. context must be an
        // Activity, or the cast throws.
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        // The inner layout is animated, and the window is then pinned to the bottom of the
        // anchor's window.
        ll_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.activity_translate_in));
        super.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 注册回调接口
     *
     * @param timeClcikListener
     */
    public void registerPopClickListener(OnDatePopClcikListener timeClcikListener) {
        // Holds the listener that the confirm button calls with the parsed date.
        this.timeClcikListener = timeClcikListener;
    }

    /**
     * 当点击确定时间时的回调
     */
    public interface OnDatePopClcikListener {
        void onTimeValuesClick(long time);
    }
}
