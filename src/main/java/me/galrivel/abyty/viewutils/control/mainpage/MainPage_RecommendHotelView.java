/*
 * Renders the main page's recommended-hotels block. It has a coloured tag strip, a tag name, a
 * description view, a "more" row and a grid of hotels. initView runs from onCreatedView and looks
 * up every child view, so onBindView and the public setters depend on it having run first.
 * onBindView fills the grid. Tapping a cell opens Hotel_DetailWebViewActivity with that hotel's
 * id. Tapping the more row is handed to whichever OnMoreClickListener was last registered.
 */
package me.galrivel.abyty.viewutils.control.mainpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Hotel_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.adapter.MainPage_RecommendHotelAdapter;
import me.galrivel.abyty.viewutils.control.GridViewForScorllView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;

public class MainPage_RecommendHotelView extends ViewController<List<HotelModel>> {

    MainPage_RecommendHotelAdapter hotelAdapter;
    Context context;
    protected View viewTag;
    protected TextView tvTagName;
    protected TextViewExpand tvDesc;
    protected LinearLayout llMore;
    OnMoreClickListener moreClickListener;
    protected GridViewForScorllView gvHotel;

    public MainPage_RecommendHotelView(Context context){
        super(context);
        this.context = context;
    }

    @Override
    protected int resLayoutId() {
        return R.layout.view_mainpage_recommend_hotel;
    }

    @Override
    protected void onCreatedView(View view) {
        this.initView(view);
    }

    @Override
    protected void onBindView(List<HotelModel> hotelList) {
        // A fresh adapter is built and attached on every bind, so binding a second list replaces
        // the grid's items rather than appending to the ones already shown.
        hotelAdapter = new MainPage_RecommendHotelAdapter(context);
        gvHotel.setAdapter(hotelAdapter);
        hotelAdapter.addAll(hotelList);
        hotelAdapter.notifyDataSetChanged();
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
                moreClickListener.onMoreClick();
            }
        });
        // The grid is made non-focusable so it does not hold focus itself; item taps still reach
        // the listener set just below.
        gvHotel.setFocusable(false);
        gvHotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter created by the most recent onBindView, so the model
                // fetched here is the one drawn in the tapped cell.
                HotelModel hotelModel = hotelAdapter.getItem(position);
                Intent intent = new Intent(context,Hotel_DetailWebViewActivity.class);
                intent.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY,hotelModel.gethId());
                // Only the hotel id travels in the intent; the detail screen works out everything
                // else from that id.
                context.startActivity(intent);
            }
        });
    }

    public void setTagName(String tagName){
        this.tvTagName.setText(tagName);
    }

    public void setTagColor(int colorId){
        // colorId is a colour resource id, not an ARGB value, and is resolved through the
        // context's resources before it is applied.
        viewTag.setBackgroundColor(context.getResources().getColor(colorId));
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE and passes it straight to
     * the more row.
     */
    public void shoOrHideMore(int visibility){
        this.llMore.setVisibility(visibility);
    }

    public interface OnMoreClickListener{
        void onMoreClick();
    }
    /**
     * Only one listener is held; a later registration replaces the earlier one.
     */
    public void registerMoreClickListener(OnMoreClickListener listener){
        this.moreClickListener = listener;
    }
}
