/*
 * Shows the hotels the user has published in a grid, or an add-hotel entry when there are none.
 * All click wiring happens in initView, which onCreatedView calls. One shared listener routes the
 * "more" row and button to Hotel_MyAgencyActivity and the add entry to
 * Product_WebLoginByScanBarCodeActivity, and grid taps open the hotel's detail page by hId.
 * onBindView toggles which of the add entry and the more button is visible.
 */
package me.galrivel.abyty.viewutils.control.firstpage;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.viewutils.ViewController;
import me.galrivel.abyty.viewutils.activity.Hotel_DetailWebViewActivity;
import me.galrivel.abyty.viewutils.activity.Hotel_MyAgencyActivity;
import me.galrivel.abyty.viewutils.activity.Product_WebLoginByScanBarCodeActivity;
import me.galrivel.abyty.viewutils.adapter.Hotel_MyNewPubAdapter;
import me.galrivel.abyty.viewutils.control.GridViewForScorllView;

/**
 * 我发布的酒店
 */
public class FirstPage_HotelMyPubHotelView extends ViewController<List<HotelModel>> {
    protected LinearLayout ll_more;
    protected GridViewForScorllView lv_hotel;
    protected Button btn_more;
    protected LinearLayout ll_add_hotel;
    /**
     * Null until a non-empty bind; grid taps read hotels from it by position.
     */
    Hotel_MyNewPubAdapter adapter;
    Context context;
    public FirstPage_HotelMyPubHotelView(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    protected int resLayoutId() {
        return  R.layout.view_firstpage_hotel_pub_hotel;
    }

    @Override
    protected void onCreatedView(View view) {
        initView(view);
    }

    @Override
    protected void onBindView(List<HotelModel> data) {
        // Null and empty lists take the same path, so an empty list shows only the add-hotel entry
        // and hides the more button.
        if(data!=null && data.size()>0){
            ll_add_hotel.setVisibility(View.GONE);
            btn_more.setVisibility(View.VISIBLE);
            adapter=new Hotel_MyNewPubAdapter(context);
            // The adapter is attached before its items are added; the notify call afterwards makes
            // the grid draw them.
            lv_hotel.setAdapter(adapter);
            adapter.addAll(data);
            adapter.notifyDataSetChanged();
        }else{
            ll_add_hotel.setVisibility(View.VISIBLE);
            btn_more.setVisibility(View.GONE);
        }
    }
    private void initView(View view){
        ll_more = (LinearLayout) view.findViewById(R.id.ll_more);
        lv_hotel = (GridViewForScorllView) view.findViewById(R.id.lv_hotel);
        btn_more = (Button) view.findViewById(R.id.btn_more);
        ll_add_hotel = (LinearLayout) view.findViewById(R.id.ll_add_hotel);

        lv_hotel.setFocusable(false);
        ll_more.setOnClickListener(listener);
        ll_add_hotel.setOnClickListener(listener);
        btn_more.setOnClickListener(listener);
        lv_hotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HotelModel model=adapter.getItem(position);
                //酒店详情
                Intent intent=new Intent(context, Hotel_DetailWebViewActivity.class);
                intent.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY,model.gethId());
                context.startActivity(intent);
            }
        });
    }
    /**
     * Dispatches by view id, so the more row and the more button share one branch; a view with any
     * other id does nothing.
     */
    View.OnClickListener listener =new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.ll_more:
                case R.id.btn_more:
                    Intent intent=new Intent(context, Hotel_MyAgencyActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.ll_add_hotel:
                    Intent intent2 = new Intent(context, Product_WebLoginByScanBarCodeActivity.class);
                    context.startActivity(intent2);
                    break;
            }
        }
    };
}
