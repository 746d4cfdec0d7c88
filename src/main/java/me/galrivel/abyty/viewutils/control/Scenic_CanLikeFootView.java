/*
 * Footer block that lists recommended scenic spots in a grid and opens a spot's detail page when
 * one is tapped. The constructor inflates the layout and wires the grid's click listener.
 * onBindView later installs an adapter holding the list. The click handler reads from that
 * adapter, so taps only make sense after onBindView has run. The remaining methods set the tag
 * text, the tag colour and the visibility of the "more" row.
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
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.activity.Scenic_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.MainPage_RecommendScenicAdapter;

public class Scenic_CanLikeFootView extends LinearLayout {
    protected TextView tvTagName;
    protected TextViewExpand tvDesc;
    protected View viewTag;
    protected GridViewForScorllView gvHotel;
    LinearLayout ll_more;
    MainPage_RecommendScenicAdapter scenicAdapter;
    Context context;
    View rootView;
    public Scenic_CanLikeFootView(Context context) {
        super(context);
        this.context = context;
        rootView = LayoutInflater.from(context).inflate(R.layout.footview_hotel_can_like, this, true);
        initView(rootView);
    }

    /**
     * Each call creates a new adapter, so items from an earlier call are not kept; the list is
     * added and then a redraw is requested.
     */
    public void onBindView(List<ScenicModel> hotelList){
        scenicAdapter = new MainPage_RecommendScenicAdapter(context);
        gvHotel.setAdapter(scenicAdapter);
        scenicAdapter.addAll(hotelList);
        scenicAdapter.notifyDataSetChanged();
    }

    private void initView(View rootView) {
        viewTag = rootView.findViewById(R.id.view_tag);
        tvTagName = (TextView)rootView.findViewById(R.id.tv_tagName);
        tvDesc = (TextViewExpand)rootView.findViewById(R.id.tv_desc);
        ll_more = (LinearLayout) rootView.findViewById(R.id.ll_more);

        gvHotel = (GridViewForScorllView) rootView.findViewById(R.id.gv_hotel);
        gvHotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The grid position is the adapter index, so the tapped item is looked up
                // directly.
                ScenicModel item = scenicAdapter.getItem(position);
                Intent intent = new Intent(context, Scenic_DetailWebViewActivity.class);
                // The detail screen receives only the spot id, under the key that activity
                // defines.
                intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY, item.getsId());
                context.startActivity(intent);
            }
        });

    }

    public void setTagName(String name) {
        tvTagName.setText(name);
    }

    /**
     * color is a colour resource id, not an ARGB value; it is resolved through the resources
     * before use.
     */
    public void setTagColor(int color){
        viewTag.setBackgroundColor(context.getResources().getColor(color));
    }

    /**
     * visety is a View visibility constant (VISIBLE, INVISIBLE or GONE), and it is applied to the
     * ll_more row.
     */
    public void showOrHideTag(int visety){
        ll_more.setVisibility(visety);
    }

}
