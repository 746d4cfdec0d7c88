/*
 * Shows a pick list of demand types: each row gets the entry's name and an icon chosen by its
 * dictionary value. Recycled rows are reused through a ViewHolder kept in the row's tag.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;

public class Demand_SelectTypeAdapter extends MyBaseAdapter<DefineDataModel> {

    public Demand_SelectTypeAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_demand_select_type,
                    null);
            viewHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            viewHolder.iv_type = (ImageView) convertView.findViewById(R.id.iv_type);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both the name and the icon are rebound on every call, including calls for recycled rows,
        // so a row shows only its current entry.
        DefineDataModel item = getItem(position);
        viewHolder.tv_type.setText(item.getDicName());
        // A switch on a String throws NullPointerException when getDicValue() returns null. Codes
        // "10" to "60" each map to one icon. Other codes clear the icon.
        switch (item.getDicValue()) {
            case "10":
                viewHolder.iv_type.setImageResource(R.drawable.ico_type_line);
                break;
            case "20":
                viewHolder.iv_type.setImageResource(R.drawable.ico_type_hotel);
                break;
            case "30":
                viewHolder.iv_type.setImageResource(R.drawable.ico_type_ticket);
                break;
            case "40":
                viewHolder.iv_type.setImageResource(R.drawable.ico_type_ticket_hotel);
                break;
            case "50":
                viewHolder.iv_type.setImageResource(R.drawable.ico_type_scenic);
                break;
            case "60":
                viewHolder.iv_type.setImageResource(R.drawable.ico_type_guider);
                break;
            default:
                // Clearing the drawable keeps a recycled row from showing the icon of the entry it
                // displayed last.
                viewHolder.iv_type.setImageDrawable(null);
                break;

        }
        return convertView;
    }

    /**
     * Caches the row's text and icon views, so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        TextView tv_type;
        ImageView iv_type;
    }
}
