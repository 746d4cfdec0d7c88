/*
 * Binds hotel records from the base adapter's items into rows inflated from
 * adapter_hotel_my_pub_item. initView reuses the ViewHolder cached in a recycled row's tag, or
 * else inflates a new row and stores a fresh holder there. bindData then fills the holder's views
 * from the item at that position. The price tag switches between a clearance style and a regular
 * style based on the item's isClear flag.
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

public class Hotel_MyNewPubAdapter extends MyBaseAdapter<HotelModel> {

    public Hotel_MyNewPubAdapter(Context context) {
        super(context);
    }

    /**
     * Rows are recycled, so the holder stored in the tag on first inflation is read back instead
     * of repeating the findViewById lookups. The tag must be set before the view is returned, or a
     * reused row would yield no holder.
     */
    @Override
    public View initView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_hotel_my_pub_item, null);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        bindData(i, viewHolder);
        return view;
    }

    private void bindData(int i, ViewHolder viewHolder) {
        HotelModel hotelModel = getItem(i);
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.ivHFacImg, hotelModel.gethFaceImg());
        viewHolder.tvHName.setText(hotelModel.gethName());
        // %S upper-cases its arguments, so city "abc" and address "x road" show as "ABC.X ROAD",
        // and null values print as "NULL".
        viewHolder.tvHAddress.setText(String.format("%S.%S", hotelModel.gethCityName(), hotelModel.gethAddress()));
         //是否特价
        if("1".equals(hotelModel.getIsClear())){
            viewHolder.tvTagPrice.setTagValue(String.format("￥%S",hotelModel.getClearPrice()));
            viewHolder.tvTagPrice.setTagValueTextColor(R.color.hotel_price_color);
            viewHolder.tvTagPrice.setTagName("特");
            viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
            viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
        }else{
            viewHolder.tvTagPrice.setTagValue(String.format("￥%S",hotelModel.getdPrice()));
            viewHolder.tvTagPrice.setTagValueTextColor(R.color.orange);
            viewHolder.tvTagPrice.setTagName("同");
            viewHolder.tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
            viewHolder.tvTagPrice.setTagNameTextColor(R.color.white);
        }
        viewHolder.tvHStar.setText(hotelModel.gethStarlevel());
        // A null or empty read count shows as 0 rather than as empty brackets.
        viewHolder.tvReadCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(hotelModel.getReadCnt())?"0" : hotelModel.getReadCnt()));
    }

    static class ViewHolder {
        ViewHolder(View convertView) {
            initView(convertView);
        }
         protected ImageView ivHFacImg;
         protected TextView  tvHName;
         protected TextView tvHAddress;
         protected TextView tvCpName;
         protected PriceTagTextView  tvTagPrice;
         protected TextView tvHStar;
         protected TextView tvReadCnt;

        private void initView(View convertView) {
            ivHFacImg=(ImageView)convertView.findViewById(R.id.iv_hFacImg);
            tvHName=(TextView)convertView.findViewById(R.id.tv_hName);
            tvHAddress=(TextView)convertView.findViewById(R.id.tv_hAddress);
            tvCpName=(TextView)convertView.findViewById(R.id.tv_cpName);
            tvTagPrice=(PriceTagTextView)convertView.findViewById(R.id.tv_tagPrice);
            tvHStar=(TextView)convertView.findViewById(R.id.tv_hStar);
            tvReadCnt=(TextView)convertView.findViewById(R.id.tv_readCnt);
        }
    }
}
