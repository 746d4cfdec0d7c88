package me.galrivel.abyty.viewutils.control.calendarPicker;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * 日期选择列表：每一行是一个月（标题、星期、日期格子），入住到离店的日子标上底色，
 * 入住日和离店日下面写“入住”“离店”。今天以前的日子不能选。点击日子交给 Controler。
 */
public class DatePickerListAdapter extends BaseAdapter {

    private static final String[] WEEK_NAMES = {"日", "一", "二", "三", "四", "五", "六"};
    private static final int COLOR_RANGE = 0xFFDFF5E8;
    private static final int COLOR_MARK = 0xFF3CB371;

    private final Context context;
    private final ArrayList<Item> items;
    private final Controler controler;

    public DatePickerListAdapter(Context context, ArrayList<Item> items, Controler controler) {
        this.context = context;
        this.items = items;
        this.controler = controler;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Item getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MonthView monthView = convertView instanceof MonthView ? (MonthView) convertView : new MonthView(context);
        monthView.bind(position, items.get(position));
        return monthView;
    }

    /**
     * 今天（年、月、日合成的数，用于比较）
     */
    private static int todayValue() {
        Calendar cal = Calendar.getInstance();
        return (cal.get(Calendar.YEAR) * 12 + cal.get(Calendar.MONTH) + 1) * 32 + cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 一个月：标题、星期和 6 行 7 列日期格子，在代码中生成
     */
    private class MonthView extends LinearLayout {
        private final TextView tvTitle;
        private final TextView[] cells = new TextView[6 * 7];

        MonthView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
            tvTitle = new TextView(context);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextSize(16);
            tvTitle.setTextColor(Color.BLACK);
            tvTitle.setPadding(0, padding, 0, padding);
            addView(tvTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            LinearLayout weekRow = new LinearLayout(context);
            for (String name : WEEK_NAMES) {
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.GRAY);
                tv.setText(name);
                weekRow.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

            for (int row = 0; row < 6; row++) {
                LinearLayout rowLayout = new LinearLayout(context);
                for (int col = 0; col < 7; col++) {
                    TextView cell = new TextView(context);
                    cell.setGravity(Gravity.CENTER);
                    cell.setLines(2);
                    cell.setTextSize(13);
                    cell.setPadding(0, padding / 2, 0, padding / 2);
                    cells[row * 7 + col] = cell;
                    rowLayout.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                }
                addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }

        void bind(final int position, Item item) {
            tvTitle.setText(String.format("%d年%d月", item.getYear(), item.getMonth()));
            int firstCell = Utils.getFirstDayOfWeek(item.getMonth(), item.getYear());
            int days = Utils.getDaysInMonth(item.getMonth(), item.getYear());
            int today = todayValue();
            for (int i = 0; i < cells.length; i++) {
                TextView cell = cells[i];
                final int day = i - firstCell + 1;
                cell.setOnClickListener(null);
                cell.setClickable(false);
                if (day < 1 || day > days) {
                    cell.setText("");
                    cell.setBackgroundColor(Color.TRANSPARENT);
                    continue;
                }
                boolean past = (item.getYear() * 12 + item.getMonth()) * 32 + day < today;
                String text = String.valueOf(day);
                int textColor = past ? Color.LTGRAY : Color.BLACK;
                int background = Color.TRANSPARENT;
                if (item.isStartDay(day)) {
                    text += "\n入住";
                    textColor = Color.WHITE;
                    background = COLOR_MARK;
                } else if (item.isEndDay(day)) {
                    text += "\n离店";
                    textColor = Color.WHITE;
                    background = COLOR_MARK;
                } else if (item.isInRange(day)) {
                    background = COLOR_RANGE;
                }
                cell.setText(text);
                cell.setTextColor(textColor);
                cell.setBackgroundColor(background);
                if (!past && item.isEnable()) {
                    cell.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            controler.onDayClick(position, day);
                        }
                    });
                }
            }
        }
    }
}
