/*
 * Binds a list of DefineDataModel items to rows that each show the item's dictionary name. A
 * recycled row reuses its tagged holder instead of looking its view up again. Items and the
 * context come from MyBaseAdapter, whose initView this class overrides.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;

/**
 * 需求筛选列表, one dictionary name per row.
 */
public class DemandFilterAdapter extends MyBaseAdapter<DefineDataModel> {

    public DemandFilterAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_demand_filter_item, null);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(getItem(position).getDicName());
        return convertView;
    }

    /**
     * Caches the row's one TextView in the row's tag, so a recycled row finds it without
     * findViewById.
     */
    class ViewHolder {
        TextView tv_name;
    }
}
