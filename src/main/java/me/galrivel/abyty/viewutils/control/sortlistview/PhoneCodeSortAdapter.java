/*
 * Feeds a ListView with phone zone codes, reusing SortAdapter's code-built ViewHolder for every
 * row. getView asks getSectionForPosition for the row's group letter and shows the letter header
 * only when getPositionForSection finds this row to be the first of that group. That test is right
 * only if the list is sorted so each group forms one run. The adapter keeps the caller's list
 * reference, so edits to it show after notifyDataSetChanged or updateListView.
 */
package me.galrivel.abyty.viewutils.control.sortlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.data.model.ZonCodeInfo;

/**
 * 按国家名拼音分组的电话区号列表：每组第一项上方显示该组字母，每行为国家名和区号。
 * 列表应先用 PhoneCodePinyinComparator 排好序。
 */
public class PhoneCodeSortAdapter extends BaseAdapter {

    private List<ZonCodeInfo> list;
    private final Context mContext;

    public PhoneCodeSortAdapter(Context mContext, List<ZonCodeInfo> list) {
        this.mContext = mContext;
        // A null list becomes empty, so getCount and getView never dereference null.
        this.list = list == null ? new ArrayList<ZonCodeInfo>() : list;
    }

    /**
     * 数据变化时更新列表
     */
    public void updateListView(List<ZonCodeInfo> list) {
        this.list = list == null ? new ArrayList<ZonCodeInfo>() : list;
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
        SortAdapter.ViewHolder viewHolder;
        if (view == null) {
            // On first creation the holder is stored as the view's tag; recycled views hand it
            // back.
            viewHolder = new SortAdapter.ViewHolder(mContext);
            view = viewHolder.root;
            view.setTag(viewHolder);
        } else {
            viewHolder = (SortAdapter.ViewHolder) view.getTag();
        }
        ZonCodeInfo info = list.get(position);
        int section = getSectionForPosition(position);
        // For letters "ai", "bei", "bo" the sections are A, B, B: position 1 is the first B and
        // shows "B", while position 2 finds B first at 1 and hides it.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            // section holds a char code, so the cast turns it back into the letter.
            viewHolder.tvLetter.setText(String.valueOf((char) section));
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        // The country name, two spaces, then the code after a '+', e.g. code "86" ends in "  +86".
        viewHolder.tvTitle.setText(String.format("%s  +%s", info.getCountryName(), info.getZoneCode()));
        return view;
    }

    /**
     * 某项所在分组的字母（'A'..'Z' 或 '#'）
     */
    public int getSectionForPosition(int position) {
        return PinyinComparator.getSection(list.get(position).getLetter());
    }

    /**
     * 某个分组字母第一次出现的位置，没有时为 -1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Upper-casing lets a caller pass 'b' and still match group B; '#' is unchanged.
            if (getSectionForPosition(i) == Character.toUpperCase(section)) {
                return i;
            }
        }
        return -1;
    }
}
