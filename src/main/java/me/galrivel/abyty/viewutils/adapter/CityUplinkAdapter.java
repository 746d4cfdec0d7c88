/*
 * Overrides initView to show the city name of each SysCityModel, relying on the context and
 * getItem inherited from MyBaseAdapter.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.SysCityModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;

/**
 * 省份下的城市列表, one city name per row.
 */
public class CityUplinkAdapter extends MyBaseAdapter<SysCityModel> {

    public CityUplinkAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // A new holder is made only for an inflated row; recycled rows take it back from their
            // tag.
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_city_uplink_item, null);
            viewHolder.tv_cityName = (TextView) convertView.findViewById(R.id.tv_cityName);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The name is set on every bind, replacing whatever a recycled row showed.
        viewHolder.tv_cityName.setText(getItem(position).getCityName());
        return convertView;
    }

    class ViewHolder {
        TextView tv_cityName;
    }
}
