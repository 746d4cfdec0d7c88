/*
 * Footer view that inflates its layout into itself, shows a colored tag, a title and a grid of
 * recommended hotels, and opens a hotel detail page when a grid cell is tapped. The constructor
 * must finish initView before onBindView or the setters are used, because they all work on the
 * views found there. The grid's click listener is set once in initView, but it reads the
 * hotelAdapter field when a tap happens, so it always uses the adapter from the latest onBindView
 * call.
 */
package me.galrivel.abyty.viewutils.control;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.viewutils.activity.Hotel_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.MainPage_RecommendHotelAdapter;

public class Hotel_CanLikeFootView extends LinearLayout {
    Context context;
    protected View rootView;


    protected View viewTag;
    protected TextView tvTagName;
    protected TextViewExpand tvDesc;
    protected GridViewForScorllView gvHotel;
    LinearLayout ll_more;

    MainPage_RecommendHotelAdapter hotelAdapter;

    public Hotel_CanLikeFootView(Context context) {
        super(context);
        this.context=context;
        // With attachToRoot set to true, the layout's children are added to this view and inflate
        // returns this view, so rootView is the footer itself.
        rootView= LayoutInflater.from(context).inflate(R.layout.footview_hotel_can_like, this, true);
        initView(rootView);
    }

    public void onBindView(List<HotelModel> hotelList)
    {

        // Each call builds a new adapter, so a second call replaces the earlier hotels rather than
        // appending to them.
        hotelAdapter= new MainPage_RecommendHotelAdapter(context);
        gvHotel.setAdapter(hotelAdapter);
        hotelAdapter.addAll(hotelList);
        hotelAdapter.notifyDataSetChanged();
    }

    private void initView(View rootView)
    {
        viewTag=rootView.findViewById(R.id.view_tag);
        tvTagName=(TextView)rootView.findViewById(R.id.tv_tagName);
        tvDesc=(TextViewExpand)rootView.findViewById(R.id.tv_desc);
        gvHotel=(GridViewForScorllView)rootView.findViewById(R.id.gv_hotel);
        ll_more=(LinearLayout)rootView.findViewById(R.id.ll_more);
        gvHotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The tapped position indexes the current adapter, and only the hotel's id is sent
                // to the detail activity.
                HotelModel model=hotelAdapter.getItem(i);
                Intent intent=new Intent(context, Hotel_DetailWebViewActivity.class);
                intent.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY,model.gethId());
                context.startActivity(intent);
            }
        });
    }

    public void setTagName(String str)
    {
        tvTagName.setText(str);
    }

    public void setTagColor(int colorRes)
    {
        // colorRes is a color resource id. It is resolved to a color value here, so passing a raw
        // color value instead would not give the intended color.
        viewTag.setBackgroundColor(context.getResources().getColor(colorRes));

    }

    /**
     * Takes a View visibility constant, and it applies that value to the ll_more row, not to the
     * tag stripe.
     */
    public void showOrHideTag(int visiable)
    {
        ll_more.setVisibility(visiable);
    }
}
