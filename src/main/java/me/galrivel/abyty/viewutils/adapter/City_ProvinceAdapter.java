/*
 * Renders provinces through initView and tracks one highlighted position in selectItem, which is
 * compared against each row's position as it is drawn. setSelectItem and removeAll change state
 * without redrawing, so the caller calls notifyDataSetChanged after them.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SysProvinceModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;

/**
 * 省份列表. The selected province is drawn on white with green text, the others on grey.
 */
public class City_ProvinceAdapter extends MyBaseAdapter<SysProvinceModel> {

    /**
     * Position of the highlighted province; callers redraw the list after changing it.
     */
    int selectItem = 0;

    public City_ProvinceAdapter(Context context) {
        super(context);
    }

    /**
     * Any int is accepted; a position outside the list matches no row, so no province is
     * highlighted. The default 0 highlights the first row.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

    /**
     * 清空全部省份
     */
    public void removeAll() {
        // list is the one inherited from MyBaseAdapter. selectItem keeps its value, so after new
        // data is added the same position is highlighted again.
        list.clear();
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new holder is made only for an inflated row; recycled rows reuse the one in their
            // tag.
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_province_item, null);
            viewHolder.tv_province = (TextView) convertView.findViewById(R.id.tv_province);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_province.setText(getItem(position).getProvinceName());
        // Both branches set the colours because rows are recycled.
        if (position == selectItem) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
            viewHolder.tv_province.setTextColor(context.getResources().getColor(R.color.light_green));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.grey));
            viewHolder.tv_province.setTextColor(context.getResources().getColor(R.color.text_black));
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_province;
    }
}
