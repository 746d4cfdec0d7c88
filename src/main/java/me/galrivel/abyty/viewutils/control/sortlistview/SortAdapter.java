/*
 * Shows CitySortModel rows in a ListView, each built in code by ViewHolder as a grey letter header
 * above the city name. For each row getView finds its group through PinyinComparator.getSection
 * and shows the header only on the first row of that group, found by scanning from the top with
 * getPositionForSection. That relies on the list being sorted so each group is one run, as
 * PinyinComparator orders it. ViewHolder is package-visible, so PhoneCodeSortAdapter builds its
 * rows the same way.
 */
package me.galrivel.abyty.viewutils.control.sortlistview;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按拼音分组的城市列表：每组第一项上方显示该组字母。列表应先用 PinyinComparator 排好序。
 */
public class SortAdapter extends BaseAdapter {

    private List<CitySortModel> list;
    private final Context mContext;

    public SortAdapter(Context mContext, List<CitySortModel> list) {
        this.mContext = mContext;
        // A null list becomes empty, so getCount and getView never dereference null.
        this.list = list == null ? new ArrayList<CitySortModel>() : list;
    }

    /**
     * 数据变化时更新列表
     */
    public void updateListView(List<CitySortModel> list) {
        // Swaps the list reference, not its contents, then has the ListView rebind its rows.
        this.list = list == null ? new ArrayList<CitySortModel>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row builds its views in code and keeps the holder as the view's tag; a recycled
        // row reads it back, so no lookups are repeated.
        if (view == null) {
            viewHolder = new ViewHolder(mContext);
            view = viewHolder.root;
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        CitySortModel model = list.get(position);
        int section = getSectionForPosition(position);
        // 每组第一项显示分组字母
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(String.valueOf((char) section));
        } else {
            // GONE rather than INVISIBLE so later rows in a group take no header space; a recycled
            // row may still show the header from its last use.
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(model.getName());
        return view;
    }

    /**
     * 某项所在分组的字母（'A'..'Z' 或 '#'）
     */
    public int getSectionForPosition(int position) {
        // Cities whose letter is null, empty or starts with a non-letter all fall into '#'.
        return PinyinComparator.getSection(list.get(position).getLetter());
    }

    /**
     * 某个分组字母第一次出现的位置，没有时为 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // For letters "an", "bei", "bo", asking for 'b' returns 1; asking for 'C' finds
            // nothing and gives -1.
            if (getSectionForPosition(i) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 一行：分组字母和城市名，在代码中生成
     */
    static class ViewHolder {
        final LinearLayout root;
        final TextView tvLetter;
        final TextView tvTitle;

        ViewHolder(Context context) {
            float density = context.getResources().getDisplayMetrics().density;
            // 12 dp in pixels, e.g. 36 px at density 3; the letter header uses a third of it above
            // and below, 12 px.
            int padding = (int) (12 * density);
            root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            tvLetter = new TextView(context);
            tvLetter.setBackgroundColor(0xFFEEEEEE);
            tvLetter.setTextColor(Color.GRAY);
            tvLetter.setPadding(padding, padding / 3, padding, padding / 3);
            root.addView(tvLetter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            tvTitle = new TextView(context);
            tvTitle.setTextColor(Color.BLACK);
            // 15 sp, since the one-argument setTextSize takes scaled pixels.
            tvTitle.setTextSize(15);
            tvTitle.setPadding(padding, padding, padding, padding);
            root.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
    }
}
