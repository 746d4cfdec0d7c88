/*
 * Fills one page of the first-page menu grid, each cell an icon and a label taken from a MenuInfo
 * item. The context and item list come from MyBaseAdapter. initView inflates a cell once and keeps
 * its two views in a tagged holder for reuse.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.MenuInfo;
import me.galrivel.abyty.viewutils.MyBaseAdapter;

/**
 * 首页菜单一页中的菜单项：图标与名称
 */
public class FirstPagePageMenuAdapter extends MyBaseAdapter<MenuInfo> {

    public FirstPagePageMenuAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_first_page_menu_item, null);
            viewHolder.iv_menu = (ImageView) convertView.findViewById(R.id.iv_menu);
            viewHolder.tv_menu = (TextView) convertView.findViewById(R.id.tv_menu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MenuInfo item = getItem(position);
        // getDrawbleId must return a drawable resource id, because setImageResource loads it from
        // the app's resources rather than from an address.
        viewHolder.iv_menu.setImageResource(item.getDrawbleId());
        viewHolder.tv_menu.setText(item.getName());
        return convertView;
    }

    class ViewHolder {
        ImageView iv_menu;
        TextView tv_menu;
    }
}
