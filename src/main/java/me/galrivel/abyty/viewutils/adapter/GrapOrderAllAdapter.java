/*
 * Backs a list of quote rows. Entries accumulate in an in-memory list through addList and are
 * dropped by clear. getView inflates or reuses a row, fills it from the QuotedPriceModel at that
 * position and returns it. Neither addList nor clear calls notifyDataSetChanged, so the caller
 * must do that before the list redraws.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.QuotedPriceModel;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class GrapOrderAllAdapter extends BaseAdapter {

    Context context;
    /**
     * Starts empty and belongs to the adapter. addList copies the caller's elements in, so later
     * structural changes to the caller's list do not reach it.
     */
    List<QuotedPriceModel> list;

    public GrapOrderAllAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<QuotedPriceModel>();
    }

    /**
     * 添加数据集
     *
     * @param list
     */
    public void addList(List<QuotedPriceModel> list) {
        // Appends after the existing entries rather than replacing them; a null argument makes
        // addAll throw NullPointerException.
        this.list.addAll(list);
    }


    /**
     * 清除数据
     */
    public void clear() {
        this.list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public QuotedPriceModel getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id names a slot, not a particular quote, and
        // changes after clear and re-add.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A null convertView means there is no row to recycle: inflate one and cache its widget
        // lookups in a holder set as the tag. Otherwise the holder stored earlier is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(this.context).inflate(R.layout.grap_order_item, null);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.tv_cpName = (TextView) convertView.findViewById(R.id.tv_cpName);
            holder.tv_road = (TextView) convertView.findViewById(R.id.tv_road);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        QuotedPriceModel p = getItem(position);
        BitmapNetworkDisplay.getInstance(this.context).display(holder.iv_logo, p.getUserFace());
        holder.tv_cpName.setText(p.getCpName());

        List<String> route = p.getCpRoute();
        if (route != null && route.size() > 0) {
            String roads = null;
            // Joins the route entries with commas, replacing the result while it is still empty.
            // %S upper-cases Latin letters, so ["ab","cd"] becomes "AB,CD".
            for (String r : route) {
                if (TextUtils.isEmpty(roads)) {
                    roads = r;
                } else {
                    roads = String.format("%S,%S", roads, r);
                }
            }
            holder.tv_road.setText(String.format("主营：%S", roads));
        } else {
            // A null or empty route shows the not-set label instead.
            holder.tv_road.setText("主营：未设置");
        }
        if (!TextUtils.isEmpty(p.getPrice())) {
            holder.tv_price.setText(String.format("报价：￥%S", p.getPrice()));
        } else {
            // Clearing the text stops a recycled row from showing the previous item's price.
            holder.tv_price.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_price;
        ImageView iv_logo;
        TextView tv_cpName;
        TextView tv_road;
    }
}
