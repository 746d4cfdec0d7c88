package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;

/**
 * 筛选类别下的选项. An item whose isChecked is "1" shows green text and the check mark; any other
 * value shows it unchecked.
 */
public class Filter_HotelTypeValueAdapter extends MyBaseAdapter<DefineDataModel> {

    public Filter_HotelTypeValueAdapter(Context context) {
        super(context);
    }

    /**
     * 替换显示的选项. The items are copied, so the models themselves stay shared with the caller's
     * list and a mark set on one shows in both.
     */
    public void replaceList(List<DefineDataModel> data) {
        list.clear();
        addAll(data);
    }

    /**
     * 只刷新一行. A row that is scrolled out of sight is left alone and is drawn fresh when it
     * comes back.
     */
    public void notifyDataSetChanged(ListView listView, int position) {
        int firstVisible = listView.getFirstVisiblePosition();
        int lastVisible = listView.getLastVisiblePosition();
        if (position >= firstVisible && position <= lastVisible) {
            View view = listView.getChildAt(position - firstVisible);
            getView(position, view, listView);
        }
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_filter_hotel_type_value_item, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DefineDataModel item = getItem(position);
        viewHolder.tv_name.setText(item.getDicName());
        if ("1".equals(item.getIsChecked())) {
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.light_green));
            viewHolder.iv_checked.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_name.setTextColor(context.getResources().getColor(R.color.text_black));
            viewHolder.iv_checked.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_name;
        ImageView iv_checked;
    }
}
