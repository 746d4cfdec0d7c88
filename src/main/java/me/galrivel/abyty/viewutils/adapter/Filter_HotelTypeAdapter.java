/*
 * Shows category names as plain strings and highlights one of them: the row at selectItem is white
 * with green text, and every other row is grey with black text. initView compares each row's
 * position with selectItem as it binds, so a change made through setSelectItem shows only when
 * rows are bound again.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.MyBaseAdapter;

/**
 * 酒店筛选类别（品牌、设施、主题）. The selected category is drawn on white with green text, the
 * others on grey.
 */
public class Filter_HotelTypeAdapter extends MyBaseAdapter<String> {

    /**
     * Position of the highlighted category; callers redraw the list after changing it.
     */
    int selectItem = 0;

    public Filter_HotelTypeAdapter(Context context) {
        super(context);
    }

    /**
     * Stores the position only. A value that matches no row, such as -1, leaves every row grey.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_filter_hotel_type_item, null);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_type.setText(getItem(position));
        // Both branches set both colours because a recycled row may still carry the other style.
        // With selectItem 2, row 2 turns white and green, and a reused view from the old highlight
        // goes back to grey.
        if (position == selectItem) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.light_green));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.grey));
            viewHolder.tv_type.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_type;
    }
}
