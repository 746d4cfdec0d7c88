/*
 * Lists dictionary options for a popup and marks the chosen ones with green text and a check
 * image. A caller swaps the shown set with replaceList and decides what is chosen by setting each
 * model's isChecked. initView reads that flag on every bind, and the context and list come from
 * MyBaseAdapter.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;

/**
 * 弹出列表的选项. An item whose isChecked is "1" shows green text and the check mark; any other
 * value shows it unchecked.
 */
public class ListViewPopwindowAdapter extends MyBaseAdapter<DefineDataModel> {

    public ListViewPopwindowAdapter(Context context) {
        super(context);
    }

    /**
     * 替换显示的选项. The items are copied, so the models themselves stay shared with the caller's
     * list.
     */
    public void replaceList(List<DefineDataModel> data) {
        // Clearing first makes the shown set exactly the new data, never the old set plus the new
        // one.
        list.clear();
        addAll(data);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_listview_popwindow_item, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iv_checked = (ImageView) convertView.findViewById(R.id.iv_checked);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        DefineDataModel item = getItem(position);
        viewHolder.tv_name.setText(item.getDicName());
        // Calling equals on the literal keeps a null flag from throwing. Null, "0" or any other
        // value lands in the unchecked branch, which also resets the colour and mark on a recycled
        // row.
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
