/*
 * Overrides initView to build each cell, using the context and getItem inherited from
 * MyBaseAdapter; no list handling of its own is done here.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.Product_ChatModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 聊天用户详情-产品. One grid cell per product: cover image, title and price.
 */
public class ChatUserDetail_ProductAdapter extends MyBaseAdapter<Product_ChatModel> {

    public ChatUserDetail_ProductAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Only a freshly inflated cell gets a new holder, kept as its tag so a recycled cell
            // reuses the views found once.
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_chat_user_detail_product_item, null);
            viewHolder.iv_product = (ImageView) convertView.findViewById(R.id.iv_product);
            viewHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Product_ChatModel item = getItem(position);
        // The cover is loaded through the shared BitmapNetworkDisplay instance from getpFacImg.
        // Title and price are set on each bind, overwriting what a recycled cell showed.
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_product, item.getpFacImg());
        viewHolder.tv_title.setText(item.getpTitle());
        viewHolder.tv_price.setText(item.getPrice());
        return convertView;
    }

    /**
     * Holds the three views found once per inflated cell.
     */
    class ViewHolder {
        ImageView iv_product;
        TextView tv_title;
        TextView tv_price;
    }
}
