/*
 * Shows recommended hotels on the first page. The first hotel fills a highlighted block with
 * image, star level, name, price and a price tag, and the rest go into a horizontal list.
 * onCreatedView looks up the views and wires the list item click and the more link once.
 * onBindView fills the highlighted block through bindFirstData and builds a new adapter from the
 * remaining hotels. A tap on any hotel opens Hotel_DetailWebViewActivity with that hotel's id, and
 * the more link opens MainPage_HotelActivity.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Hotel_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.MainPage_HotelActivity;
import me.galrivel.abyty.viewutils.adapter.FirstPage_Group_RecommendHotelAdapter;
import me.galrivel.abyty.viewutils.control.HorizontalListView;
import me.galrivel.abyty.viewutils.control.PriceTagTextView;
import me.galrivel.abyty.viewutils.utils.BitmapNetworkDisplay;

public class FirstPage_Group_RecommendHotelView extends ViewController<List<HotelModel>> {
    protected View rootView;
    protected HorizontalListView lvHotel;
    protected ImageView ivHotelFac;
    /**
     * Replaced on each bind. It holds the hotels after the first, so its positions are offset by
     * one from the bound list.
     */
    FirstPage_Group_RecommendHotelAdapter hotelAdapter;
    protected TextView tvHname, tvPricce;
    protected PriceTagTextView tvTagPrice;
    protected TextView tvStartlevel;
    protected LinearLayout ll_firstPro;
    protected LinearLayout ll_more_hotel;
    Context context;

    public FirstPage_Group_RecommendHotelView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected int resLayoutId() {
        return R.layout.view_firstpage_group_recommend_hotel;
    }

    @Override
    protected void onCreatedView(View view) {
        initView(view);
        lvHotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read at tap time, so the handler set once here uses the latest
                // bind's hotels.
                HotelModel hotelModel = hotelAdapter.getItem(position);
                Intent intent = new Intent(context, Hotel_DetailWebViewActivity.class);
                intent.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY, hotelModel.gethId());
                context.startActivity(intent);
            }
        });

        ll_more_hotel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap is counted before the hotel list activity is opened.
                AppUtils.onUmengRecordCnt(context, "点击推荐酒店更多按钮", "clickMoreCulledHotel");
                Intent intent = new Intent(context, MainPage_HotelActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    protected void onBindView(List<HotelModel> data) {
        // An empty list leaves the section as it was, and a null list would throw here.
        if (data.size() > 0) {
            // Must run before the removal below, since it reads the hotel at index 0.
            bindFirstData(data);
            hotelAdapter = new FirstPage_Group_RecommendHotelAdapter(context);
            // the first hotel is shown separately, the rest go into the horizontal list
            data.remove(0);
            hotelAdapter.addAll(data);
            lvHotel.setAdapter(hotelAdapter);
            hotelAdapter.notifyDataSetChanged();
        }

    }

    private void bindFirstData(List<HotelModel> data) {
        // Declared final so that the click handler below can capture the same hotel.
        final HotelModel hotelModel = data.get(0);
        BitmapNetworkDisplay.getInstance(context).display(ivHotelFac, hotelModel.gethOrgImage());

        tvStartlevel.setText(hotelModel.gethStarlevel());
        tvHname.setText(hotelModel.gethName());

        // %S prints the value's string form in upper case after the ￥ sign.
        tvPricce.setText(String.format("￥%S", hotelModel.getsPrice()));
        // An isClear of "1" shows the clear price with the "特" tag in red styling. Any other
        // value, null included, shows dPrice with the "同" tag in orange styling.
        if ("1".equals(hotelModel.getIsClear())) {

            tvTagPrice.setTagValue(String.format("￥%S", hotelModel.getClearPrice()));
            tvTagPrice.setTagValueTextColor(R.color.hotel_price_color);
            tvTagPrice.setTagName("特");
            tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_red_tag);
            tvTagPrice.setTagNameTextColor(R.color.white);
        } else {
            tvTagPrice.setTagValue(String.format("￥%S", hotelModel.getdPrice()));
            tvTagPrice.setTagValueTextColor(R.color.orange);
            tvTagPrice.setTagName("同");
            tvTagPrice.setTagValueBackGroundResourse(R.drawable.tv_border_radius_orange_tag);
            tvTagPrice.setTagNameTextColor(R.color.white);
        }
        // Set on each bind, replacing the previous handler, so the block always opens the current
        // first hotel.
        ll_firstPro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        Hotel_DetailWebViewActivity.class);
                intent.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY, hotelModel.gethId());
                context.startActivity(intent);
            }
        });

    }

    private void initView(View rootView) {
        ivHotelFac = (ImageView) rootView.findViewById(R.id.iv_hotelFac);
        tvStartlevel = (TextView) rootView.findViewById(R.id.tv_startlevel);
        tvHname = (TextView) rootView.findViewById(R.id.tv_hName);
        tvPricce = (TextView) rootView.findViewById(R.id.tv_pricce);
        tvTagPrice = (PriceTagTextView) rootView.findViewById(R.id.tv_tagPrice);
        lvHotel = (HorizontalListView) rootView.findViewById(R.id.lv_hotel);
        ll_firstPro = (LinearLayout) rootView.findViewById(R.id.ll_firstPro);
        ll_more_hotel = (LinearLayout) rootView.findViewById(R.id.ll_more_hotel);
        lvHotel.setFocusable(false);
    }


}
