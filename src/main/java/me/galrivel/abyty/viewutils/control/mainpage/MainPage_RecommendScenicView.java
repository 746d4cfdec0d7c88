/*
 * Renders a recommended-scenic-spots block with the same structure as the hotel block, reusing its
 * layout and view ids. onCreatedView wires the views through initView, and onBindView loads a
 * ScenicModel list into the grid through a new adapter. Tapping a cell opens
 * Scenic_DetailWebViewActivity with the spot's id. Tapping the more row first logs an analytics
 * count, then notifies the registered OnMoreClickListener. The setters and shoOrHideMore act on
 * views found in initView.
 */
package me.galrivel.abyty.viewutils.control.mainpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Scenic_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.MainPage_RecommendScenicAdapter;
import me.galrivel.abyty.viewutils.control.GridViewForScorllView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;

public class MainPage_RecommendScenicView extends ViewController<List<ScenicModel>> {

    MainPage_RecommendScenicAdapter scenicAdapter;
    Context context;
    protected View viewTag;
    protected TextView tvTagName;
    protected TextViewExpand tvDesc;
    protected LinearLayout llMore;
    OnMoreClickListener moreClickListener;
    protected GridViewForScorllView gvHotel;

    public MainPage_RecommendScenicView(Context context){
        super(context);
        this.context = context;
    }

    @Override
    protected int resLayoutId() {
        // Returns the hotel block's layout, so the ids view_tag, tv_tagName, tv_desc, ll_more and
        // gv_hotel looked up in initView come from that layout.
        return R.layout.view_mainpage_recommend_hotel;
    }

    @Override
    protected void onCreatedView(View view) {
        this.initView(view);
    }

    @Override
    protected void onBindView(List<ScenicModel> hotelList) {
        // Creating a new adapter on each bind means a rebind shows only the new list, not the old
        // items plus the new ones.
        scenicAdapter = new MainPage_RecommendScenicAdapter(context);
        gvHotel.setAdapter(scenicAdapter);
        scenicAdapter.addAll(hotelList);
        scenicAdapter.notifyDataSetChanged();
    }
    private void initView(View rootView){
        this.viewTag = rootView.findViewById(R.id.view_tag);
        this.tvTagName = (TextView) rootView.findViewById(R.id.tv_tagName);
        this.tvDesc = (TextViewExpand)rootView.findViewById(R.id.tv_desc);
        this.llMore = (LinearLayout) rootView.findViewById(R.id.ll_more);
        this.gvHotel = (GridViewForScorllView) rootView.findViewById(R.id.gv_hotel);

        this.llMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tap through AppUtils with a display label and the event key
                // clickMoreSpecial, before handing control to the registered listener.
                AppUtils.onUmengRecordCnt(context,
                        "点击特价更多按钮",
                        "clickMoreSpecial");
                moreClickListener.onMoreClick();
            }
        });
        // Focus is turned off on the grid so it does not take focus itself; cell clicks are still
        // delivered to the item listener.
        gvHotel.setFocusable(false);
        gvHotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter here is the one set by the latest onBindView, so position maps to
                // the tapped spot.
                ScenicModel scenicModel = scenicAdapter.getItem(position);
                Intent intent = new Intent(context,Scenic_DetailWebViewActivity.class);
                intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY,scenicModel.getsId());
                context.startActivity(intent);
            }
        });

    }

    public void setTagName(String tagName){
        this.tvTagName.setText(tagName);
    }

    public void setTagColor(int colorId){
        // colorId must be a colour resource id; it is turned into a colour value via the context's
        // resources.
        viewTag.setBackgroundColor(context.getResources().getColor(colorId));
    }

    public interface OnMoreClickListener{
        void onMoreClick();
    }
    /**
     * Keeps a single listener; registering again overwrites the previous one.
     */
    public void registerMoreClickListener(OnMoreClickListener listener){
        this.moreClickListener = listener;
    }

    /**
     * Expects View.VISIBLE, View.INVISIBLE or View.GONE for the more row.
     */
    public void shoOrHideMore(int visibility){
        this.llMore.setVisibility(visibility);
    }
}
