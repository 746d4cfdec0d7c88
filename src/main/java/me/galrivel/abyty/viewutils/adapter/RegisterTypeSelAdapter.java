/*
 * Shows a list of strings, one per row. addList appends strings to an internal list, and getCount
 * and getItem read from that list. getView inflates the row layout only when no recycled view is
 * passed in, and keeps its TextView in a ViewHolder tag, so later binds only set the text.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;

/**
 * 注册类型选择, one type name per row.
 */
public class RegisterTypeSelAdapter extends BaseAdapter {

    Context context;
    /**
     * Starts empty and only grows: addList appends rather than replaces, and does not itself
     * notify the attached list that rows changed.
     */
    List<String> list = new ArrayList<String>();

    public RegisterTypeSelAdapter(Context context) {
        this.context = context;
    }

    public void addList(List<String> list) {
        this.list.addAll(list);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_register_type_sel_item, null);
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            // A recycled row always carries the holder that was tagged on it when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_type.setText(getItem(position));
        return convertView;
    }

    class ViewHolder {
        TextView tv_type;
    }
}
