/*
 * Fills rows of a hotel list from HotelModel items: image, name, price, a coloured city and
 * address line, view and favourite counts, an isClear badge and a row of topic tags. initView
 * inflates or recycles a row and keeps its child views in a ViewHolder stored as the view's tag,
 * and bindData writes one item into those views. getTextView builds each tag chip for the
 * FlowLayout. bindData removes the old chips first, so a recycled row does not keep another item's
 * topics.
 */
package me.galrivel.abyty.viewutils.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.viewutils.MyBaseAdapter;
import me.galrivel.abyty.viewutils.control.FlowLayout;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;
import me.galrivel.abyty.viewutils.utils.DensityUtils;

public class Hotel_CpHomepageAdapter extends MyBaseAdapter<HotelModel> {
    public Hotel_CpHomepageAdapter(Context context) {
        super(context);
    }


    /**
     * When view is null there is no row to reuse, so the layout is inflated and each child view is
     * found once. A reused view already carries its holder in its tag, which avoids repeating the
     * lookups.
     */
    @Override
    public View initView(int i, View view, ViewGroup viewGroup) {

        ViewHolder viewHolder;

        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.hotel_cp_homepage_item, null);
            viewHolder.iv_hotel = (ImageView) view.findViewById(R.id.iv_hotel);
            viewHolder.iv_clear = (TextView) view.findViewById(R.id.iv_clear);
            viewHolder.tv_title = (TextView) view.findViewById(R.id.tv_title);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.tv_address = (TextView) view.findViewById(R.id.tv_address);
            viewHolder.tv_readCnt = (TextView) view.findViewById(R.id.tv_readCnt);
            viewHolder.fly_topic = (FlowLayout) view.findViewById(R.id.fly_topic);
            viewHolder.tv_collectCnt = (TextView) view.findViewById(R.id.tv_collectCnt);

            view.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) view.getTag();
        bindData(i, viewHolder);
        return view;
    }


    private void bindData(int i, ViewHolder viewHolder) {

        final HotelModel hotelModel = getItem(i);

        // Both branches are needed because the row may be recycled. The badge shows only when
        // isClear is exactly "1"; any other value, null included, hides it.
        if ("1".equals(hotelModel.getIsClear()))
            viewHolder.iv_clear.setVisibility(View.VISIBLE);
        else
            viewHolder.iv_clear.setVisibility(View.GONE);

        BitmapNetworkDisplay.getInstance(context).display(viewHolder.iv_hotel, hotelModel.gethFaceImg());
        viewHolder.tv_title.setText(hotelModel.gethName());
        viewHolder.tv_price.setText(hotelModel.gethPrice());
        // An empty address becomes "" before formatting, and %S upper-cases its argument. So city
        // "Paris" with an empty address yields "[PARIS]" in blue, followed by an empty grey part.
        String html_str = String.format("<font color=\"#2091e1\">[%S]</font> <font color=\"#323232\">%S",
                hotelModel.gethCityName(), TextUtils.isEmpty(hotelModel.gethAddress())?"":hotelModel.gethAddress());
        viewHolder.tv_address.setText(Html.fromHtml(html_str));
        // An empty or null count is shown as "0": a read count of "" gives 浏览(0), while "12" gives
        // 浏览(12).
        viewHolder.tv_readCnt.setText(String.format("浏览(%S)", TextUtils.isEmpty(hotelModel.getReadCnt()) ? "0" : hotelModel.getReadCnt()));
        viewHolder.tv_collectCnt.setText(String.format("收藏(%S)", TextUtils.isEmpty(hotelModel.getCollectCnt()) ? "0" : hotelModel.getCollectCnt()));


        List<String> gethTopicName = hotelModel.gethTopicName();
        viewHolder.fly_topic.setLineListener(false);
        // Old chips are removed before new ones are added, or a recycled row would show the
        // previous item's topics plus this item's. An item with three topic names ends up with
        // exactly three chips.
        if (viewHolder.fly_topic.getChildCount() > 0) {
            viewHolder.fly_topic.removeAllViews();
        }
        for (String s : gethTopicName) {
            viewHolder.fly_topic.addView(getTextView(s));
        }
    }


    /**
     * Builds one chip per topic. It uses side padding 8, top and bottom padding 2, and a left and
     * top margin of 5, each passed through DensityUtils.dip2px first. The text size 12 is in sp,
     * the unit TextView uses by default.
     */
    private TextView getTextView(String name) {

        int left_Right_padding = DensityUtils.dip2px(context, 8);
        int topPadding = DensityUtils.dip2px(context, 2);
        int margin_lift_top = DensityUtils.dip2px(context, 5);

        TextView textView = new TextView(context);
        textView.setBackgroundResource(R.drawable.et_radius_grey);
        textView.setPadding(left_Right_padding, topPadding, left_Right_padding, topPadding);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = margin_lift_top;
        layoutParams.topMargin = margin_lift_top;
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(12);
        textView.setText(name);
        textView.setTextColor(context.getResources().getColor(R.color.gray));
        return textView;
    }


    /**
     * Holds the row's child views so bindData can set them without searching the view tree again.
     */
    class ViewHolder {
        ImageView iv_hotel;
        TextView iv_clear;
        TextView tv_title;
        TextView tv_price;
        TextView tv_address;
        TextView tv_readCnt;
        TextView tv_collectCnt;
        FlowLayout fly_topic;
    }

}
