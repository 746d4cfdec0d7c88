package me.galrivel.abyty.viewutils.adapter.hotel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.control.sortlistview.CitySortModel;

/**
 * 城市搜索结果，按字母排序. The first city of each letter shows the letter above it, so the list
 * must already be sorted by letter when it is handed in.
 */
public class CityUplinkSortAdapter extends BaseAdapter implements SectionIndexer {

    Context context;
    List<CitySortModel> list;

    public CityUplinkSortAdapter(Context context, List<CitySortModel> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * 更新列表数据. The adapter shows the given list itself and redraws at once.
     */
    public void updateListView(List<CitySortModel> list) {
        this.list = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_uplink_sort_item, null);
            viewHolder.tv_catalog = (TextView) convertView.findViewById(R.id.tv_catalog);
            viewHolder.tv_cityName = (TextView) convertView.findViewById(R.id.tv_cityName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CitySortModel item = list.get(position);
        // The letter is shown only on the first row of its section.
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.tv_catalog.setVisibility(View.VISIBLE);
            viewHolder.tv_catalog.setText(String.valueOf((char) section));
        } else {
            viewHolder.tv_catalog.setVisibility(View.GONE);
        }
        viewHolder.tv_cityName.setText(item.getName());
        return convertView;
    }

    /**
     * The section of a row is the upper-case first character of its letter, e.g. 'B' for "b",
     * and '#' for anything that does not start with a letter, as PinyinComparator sorts them.
     */
    @Override
    public int getSectionForPosition(int position) {
        String letter = list.get(position).getLetter();
        if (TextUtils.isEmpty(letter)) {
            return '#';
        }
        char c = Character.toUpperCase(letter.charAt(0));
        return (c >= 'A' && c <= 'Z') ? c : '#';
    }

    /**
     * 该字母首次出现的位置, or -1 when no city starts with it.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    class ViewHolder {
        TextView tv_catalog;
        TextView tv_cityName;
    }
}
