/*
 * Lists hotels as rows built from HotelModel items held by the MyBaseAdapter base class. initView
 * inflates or recycles a row, with a static ViewHolder resolving its widgets once. bindData fills
 * the image, name, address, company, star level and read count. It then styles a price tag as
 * either a special or a standard price.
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
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.PriceTagTextView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 酒店-所有
 */

public class Hotel_AllAdapter extends MyBaseAdapter<HotelModel> {
    public Hotel_AllAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        // A null convertView is inflated and given a new holder as its tag; otherwise the cached
        // holder is reused.
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.hotel_all_list_item, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();
        bindData(position, viewHolder);
        return convertView;
    }

    private void bindData(int position, ViewHolder holder) {
        // Reads the item from the base class, so position must be within its data.
        HotelModel item = getItem(position);
        BitmapNetworkDisplay.getInstance(this.context).display(holder.ivHFacImg, item.gethFaceImg());
        holder.tvHName.setText(item.gethName());
        // City and address are joined by a dot. %S upper-cases Latin letters, so "sh" and "road 1"
        // give "SH.ROAD 1".
        holder.tvHAddress.setText(String.format("%S.%S", item.gethCityName(), item.gethAddress()));
        holder.tvCpName.setText(item.getCpName());
        // Only an isClear value of exactly "1" shows the clearance price with the red "特" tag; any
        // other value, including null, shows dPrice with the orange "同" tag. Both branches set
        // every tag property so a recycled row does not keep the other style.
        if ("1".equals(item.getIsClear())) {
            holder.tvTagPrice.setTagValue(String.format("￥%S", item.getClearPrice()));
            holder.tvTagPrice.setTagValueTextColor(R.color.hotel_price_color);
            holder.tvTagPrice.setTagName("特");
            holder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
            holder.tvTagPrice.setTagNameTextColor(R.color.white);
        } else {
            holder.tvTagPrice.setTagValue(String.format("￥%S", item.getdPrice()));
            holder.tvTagPrice.setTagValueTextColor(R.color.orange);
            holder.tvTagPrice.setTagName("同");
            holder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
            holder.tvTagPrice.setTagNameTextColor(R.color.white);
        }
        holder.tvHStar.setText(item.gethStarlevel());
        // An empty read count shows as "0".
        holder.tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(item.getReadCnt()) ? "0" : item.getReadCnt()));
    }

    /**
     * Static, so it holds no reference to the adapter; each instance caches one row's widgets.
     */
    static class ViewHolder {
        protected ImageView ivHFacImg;
        protected TextView tvHName;
        protected TextView tvHAddress;
        protected TextView tvCpName;
        protected PriceTagTextView tvTagPrice;
        protected TextView tvHStar;
        protected TextView tvReadCnt;

        ViewHolder(View view) {
            initView(view);
        }

        /**
         * Called once from the constructor, so lookups happen only when a row is first inflated.
         */
        private void initView(View view) {
            ivHFacImg = (ImageView) view.findViewById(R.id.iv_hFacImg);
            tvHName = (TextView) view.findViewById(R.id.tv_hName);
            tvHAddress = (TextView) view.findViewById(R.id.tv_hAddress);
            tvCpName = (TextView) view.findViewById(R.id.tv_cpName);
            tvTagPrice = (PriceTagTextView) view.findViewById(R.id.tv_tagPrice);
            tvHStar = (TextView) view.findViewById(R.id.tv_hStar);
            tvReadCnt = (TextView) view.findViewById(R.id.tv_readCnt);
        }
    }

}
