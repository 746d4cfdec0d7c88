/*
 * Lists the quotes picked for a purchase, each row a company logo, name, intro and price line. It
 * extends BaseAdapter directly and keeps its own context and list. addList appends to that list,
 * and getView reads it by position, inflating a row once and reusing its tagged holder after that.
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

/**
 * 采购详情中已选中的报价：公司标志、名称、简介与报价
 */
public class Group_GrapDetailAdapter extends BaseAdapter {

    Context context;
    /**
     * Starts empty, and getCount is its size, so the list shows nothing until addList runs.
     */
    List<QuotedPriceModel> list = new ArrayList<QuotedPriceModel>();

    public Group_GrapDetailAdapter(Context context) {
        this.context = context;
    }

    /**
     * 添加数据集. Appends; callers call notifyDataSetChanged themselves.
     */
    public void addList(List<QuotedPriceModel> list) {
        // A null argument makes ArrayList.addAll throw a NullPointerException.
        this.list.addAll(list);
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
        // Ids are just positions, so an item's id changes when items before it shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_group_grap_detail_item, null);
            holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.tv_cpName = (TextView) convertView.findViewById(R.id.tv_cpName);
            holder.tv_cpIntro = (TextView) convertView.findViewById(R.id.tv_cpIntro);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QuotedPriceModel item = getItem(position);
        // The logo loads through the shared BitmapNetworkDisplay instance every time the row is
        // bound.
        BitmapNetworkDisplay.getInstance(context).display(holder.iv_logo, item.getCpLogo());
        holder.tv_cpName.setText(item.getCpName());
        holder.tv_cpIntro.setText(item.getCpIntro());
        // An empty price leaves the price line blank.
        if (!TextUtils.isEmpty(item.getPrice())) {
            // For a price of "1200" the line reads 报价：￥1200. The value is inserted as given, with
            // no number formatting.
            holder.tv_price.setText(String.format("报价：￥%s", item.getPrice()));
        } else {
            holder.tv_price.setText("");
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_logo;
        TextView tv_cpName;
        TextView tv_cpIntro;
        TextView tv_price;
    }
}
