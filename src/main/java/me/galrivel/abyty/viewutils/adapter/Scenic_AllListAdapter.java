/*
 * Fills rows of a scenic list from ScenicModel items held by MyBaseAdapter. initView inflates a
 * row and attaches a ViewHolder as its tag only when no recycled row is given, then bindData
 * writes every view from getItem(position). The price tag is styled as a special or a normal price
 * depending on the item's isClear flag.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.PriceTagTextView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class Scenic_AllListAdapter extends MyBaseAdapter<ScenicModel> {

    public Scenic_AllListAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.scenic_all_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries the ViewHolder stored when it was inflated, so the view
            // lookups are not repeated.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        bindData(position, viewHolder);
        return convertView;
    }

    /**
     * Holds the row's child views, looked up once in the constructor.
     */
    static class ViewHolder {
        protected ImageView ivSFacImg;
        protected TextView tvSName;
        protected TextView tvCpName;
        protected PriceTagTextView tvTagPrice;
        protected TextView tvSStar;
        protected TextView tvReadCnt;

        ViewHolder(View view) {
            ivSFacImg = (ImageView) view.findViewById(R.id.iv_hFacImg);
            tvSName = (TextView) view.findViewById(R.id.tv_hName);
            tvCpName = (TextView) view.findViewById(R.id.tv_cpName);
            tvTagPrice = (PriceTagTextView) view.findViewById(R.id.tv_tagPrice);
            tvSStar = (TextView) view.findViewById(R.id.tv_hStar);
            tvReadCnt = (TextView) view.findViewById(R.id.tv_readCnt);
        }
    }

    /**
     * Every view is rewritten on each call, since a recycled row still shows the previous item
     * until its values are replaced.
     */
    private void bindData(int position, ViewHolder viewHolder) {
        final ScenicModel item = getItem(position);
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivSFacImg, item.getsFaceImg());
        viewHolder.tvSName.setText(item.getsName());
        viewHolder.tvCpName.setText(item.getCpName());
        // Only the exact string "1" picks the clear price and the red tag; null or any other value
        // shows getdPrice() in orange. %S upper-cases the inserted value, so 99 stays ¥99 while
        // letters become capitals.
        if ("1".equals(item.getIsClear())) {
            viewHolder.tvTagPrice.setTagValue(String.format("¥%S", item.getClearPrice()));
            viewHolder.tvTagPrice.setTagValueTextColor(R.color.hotel_price_color);
            viewHolder.tvTagPrice.setTagName("特");
            viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
            viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
        } else {
            viewHolder.tvTagPrice.setTagValue(String.format("¥%S", item.getdPrice()));
            viewHolder.tvTagPrice.setTagValueTextColor(R.color.orange);
            viewHolder.tvTagPrice.setTagName("同");
            viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
            viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
        }
        viewHolder.tvSStar.setText(item.getsStarlevel());
        // A null or empty read count shows 浏览(0); a count of "12" shows 浏览(12).
        viewHolder.tvReadCnt.setText(String.format("浏览(%S)",TextUtils.isEmpty(item.getReadCnt())?"0":item.getReadCnt()));
    }
}
