/*
 * Fills the hot-theme grid with one theme name per cell, taken from HotThemeModel items. A cell is
 * inflated once and its TextView kept in a tagged holder, so a recycled cell only has its text
 * replaced. Items and context come from MyBaseAdapter.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotThemeModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;

/**
 * 热门主题, one theme name per grid cell.
 */
public class MainPage_LineTopicAdapter extends MyBaseAdapter<HotThemeModel> {

    public MainPage_LineTopicAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_mainpage_line_topic_item, null);
            viewHolder.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The theme name is shown as it is; a null name leaves the cell blank.
        viewHolder.tv_topic.setText(getItem(position).getThemeName());
        return convertView;
    }

    class ViewHolder {
        TextView tv_topic;
    }
}
