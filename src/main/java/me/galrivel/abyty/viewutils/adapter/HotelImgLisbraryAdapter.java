/*
 * Fills the hotel photo grid from ImageBaseModel items. For each cell it picks an image address
 * and hands it, with the image view, to the shared BitmapNetworkDisplay instance. It then shows or
 * hides the caption. The context and list come from MyBaseAdapter.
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
import me.galrivel.abyty.data.model.ImageBaseModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

/**
 * 酒店相册. Each cell shows the scaled image, or the original when no scaled one is given, with its
 * description below.
 */
public class HotelImgLisbraryAdapter extends MyBaseAdapter<ImageBaseModel> {

    public HotelImgLisbraryAdapter(Context context) {
        super(context);
    }

    @Override
    public View initView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_hotel_img_library_item, null);
            viewHolder.iv_img = (ImageView) convertView.findViewById(R.id.iv_img);
            viewHolder.tv_imgDesc = (TextView) convertView.findViewById(R.id.tv_imgDesc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        ImageBaseModel item = getItem(position);
        // When the scaled address is null or empty, the original address is used as it is, even if
        // that one is empty too. A non-empty scaled address always wins.
        String img = TextUtils.isEmpty(item.getScaleImg()) ? item.getOrgImg() : item.getScaleImg();
        BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_img, img);
        // Both branches set visibility because cells are recycled.
        if (TextUtils.isEmpty(item.getImgDesc())) {
            viewHolder.tv_imgDesc.setVisibility(View.GONE);
        } else {
            viewHolder.tv_imgDesc.setVisibility(View.VISIBLE);
            // Text is set only when the caption is shown. A hidden caption may keep an older
            // item's text, which is not seen while it is GONE.
            viewHolder.tv_imgDesc.setText(item.getImgDesc());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView iv_img;
        TextView tv_imgDesc;
    }
}
