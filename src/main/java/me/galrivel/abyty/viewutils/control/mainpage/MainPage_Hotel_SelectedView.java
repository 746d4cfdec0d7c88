/*
 * Shows a list of hotels inside a ViewController whose layout is view_mainpage_hotel_select.
 * onCreatedView looks up the child views and wires the click handlers, and onBindView later fills
 * the list with a fresh adapter. The item handler reads from whichever adapter the latest bind
 * installed, so a tap opens that hotel's detail page by its id. Both the "more" row and the "more"
 * button open the hotel search screen.
 */
package me.galrivel.abyty.viewutils.control.mainpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Hotel_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.Hotel_SearchActivity;
import me.galrivel.abyty.viewutils.adapter.MainPage_HotelSelectAdapter;
import me.galrivel.abyty.viewutils.control.ListViewForScrollView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;

public class MainPage_Hotel_SelectedView extends ViewController<List<HotelModel>> {
    Context context;
    protected LinearLayout llMore;
    protected Button btnMore;
    protected ListViewForScrollView lvProduct;

    MainPage_HotelSelectAdapter hotelSelectAdapter;
    protected View rootView;
    protected View viewTag;
    protected TextView tvTagName;
    protected TextViewExpand tvDesc;
    /**
     * Shared by ll_more and btn_more, whose cases fall through to one branch: it records a count
     * event through AppUtils, then starts Hotel_SearchActivity. Other ids are ignored.
     */
    View.OnClickListener listener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.ll_more:
                case R.id.btn_more:
                    AppUtils.onUmengRecordCnt(context,"点击精选酒店更多按钮","clickMoreCulledHotel");
                    Intent intent=new Intent(context,Hotel_SearchActivity.class);
                    context.startActivity(intent);
                    break;
            }
        }
    };
    @Override
    protected int resLayoutId() {
        return R.layout.view_mainpage_hotel_select;
    }

    public MainPage_Hotel_SelectedView(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected void onCreatedView(View view) {
        initView( view);
    }

    @Override
    protected void onBindView(List<HotelModel> productList) {
        // A new adapter is created on every bind, so a second bind replaces the old items rather
        // than adding to them. lvProduct must already be set, so onCreatedView has to have run
        // first.
        hotelSelectAdapter=new MainPage_HotelSelectAdapter(context);
        lvProduct.setAdapter(hotelSelectAdapter);
        hotelSelectAdapter.addAll(productList);
        hotelSelectAdapter.notifyDataSetChanged();

    }

    private void initView(View rootView )
    {
        viewTag=rootView.findViewById(R.id.view_tag);
        tvTagName=(TextView) rootView.findViewById(R.id.tv_tagName);
        tvDesc=(TextViewExpand) rootView.findViewById(R.id.tv_desc);
        llMore=(LinearLayout) rootView.findViewById(R.id.ll_more);
        lvProduct=(ListViewForScrollView) rootView.findViewById(R.id.lv_product);
        btnMore=(Button) rootView.findViewById(R.id.btn_more);
        // Keeping the list non-focusable stops it from taking focus from the surrounding layout.
        lvProduct.setFocusable(false);
        btnMore.setOnClickListener( listener);
        llMore.setOnClickListener(listener);

        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is read at click time, so a bind must have happened before the first
                // tap. The hotel's id is the only extra sent.
                HotelModel hotelModel=hotelSelectAdapter.getItem(position);

                Intent intent=new Intent(context, Hotel_DetailWebViewActivity.class);
                intent.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY,hotelModel.gethId());
                context.startActivity(intent);


            }
        });
    }

    /**
     * visible is passed straight to setVisibility, so callers give View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public void shoOrHideMore(int visible)
    {
        llMore.setVisibility(visible);
    }
}
