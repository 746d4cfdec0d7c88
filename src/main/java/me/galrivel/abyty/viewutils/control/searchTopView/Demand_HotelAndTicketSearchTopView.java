/*
 * Builds a search bar with two tappable city rows by inflating a layout into this LinearLayout.
 * The constructor inflates the layout, binds the views and attaches one shared click listener to
 * both rows. A tap first resets both labels to black with a black arrow, then turns the tapped
 * label green with a green arrow, then notifies the registered OnSearchResultListener. The host
 * picks a city itself and writes it back through the two setters. registerSearchListener has to
 * run before the first tap, because the click handler calls the listener directly.
 */
package me.galrivel.abyty.viewutils.control.searchTopView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import me.galrivel.abyty.R;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

/**
 * 需求-机票/酒店，搜索条件用
 */
public class Demand_HotelAndTicketSearchTopView extends LinearLayout {

    Activity context;
    protected TextViewExpand tvFromCity;
    protected LinearLayout llFromCity;
    protected TextViewExpand tvGoCity;
    protected LinearLayout llGoCity;
    /**
     * Holds whatever registerSearchListener last set, and is null until then.
     */
    OnSearchResultListener serchResultListener;
    SystemDefineDataPresenter presenter;

    public Demand_HotelAndTicketSearchTopView(Activity context) {
        super(context);
        initView(context);
    }

    public void initView(Activity context) {
        this.context = context;
        // Any exception while inflating or binding ends in a short toast, which can leave later
        // fields unset.
        try {
            LayoutInflater.from(context).inflate(R.layout.view_demand_hotel_and_ticket_search_top, this, true);
            findViewId();
            initData();
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    private void findViewId() {
        tvFromCity = (TextViewExpand) findViewById(R.id.tv_fromCity);
        llFromCity = (LinearLayout) findViewById(R.id.ll_fromCity);
        tvGoCity = (TextViewExpand) findViewById(R.id.tv_goCity);
        llGoCity = (LinearLayout) findViewById(R.id.ll_goCity);

    }

    public void initData() {
        presenter = new SystemDefineDataPresenter();
        llGoCity.setOnClickListener(listener);
        llFromCity.setOnClickListener(listener);
    }


    /**
     * One listener serves both rows; the switch on the view id picks which label is highlighted
     * and which callback fires.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_fromCity:
                    // Resetting both labels before highlighting one keeps at most one row green.
                    refreshTextColor();
                    setSelectState(tvFromCity);
                    serchResultListener.onFromCity();
                    break;

                case R.id.ll_goCity:
                    refreshTextColor();
                    setSelectState(tvGoCity);
                    serchResultListener.onGocity();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Removes the dim shadow overlay that ShaDowWindowUtils put on the activity when a popup
     * closes.
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            ShaDowWindowUtils.cancleShadow(context);
        }
    };


    /**
     * 设置选中状态
     */
    private void setSelectState(TextViewExpand tv) {
        tv.setTextColor(context.getResources().getColor(R.color.light_green));
        tv.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_trangle_green_down), null, 9, 9);
    }


    /**
     * 刷新文字颜色
     */
    public void refreshTextColor() {
        tvGoCity.setTextColor(context.getResources().getColor(R.color.text_black));
        tvGoCity.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9, 9);
        tvFromCity.setTextColor(context.getResources().getColor(R.color.text_black));
        tvFromCity.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9, 9);
    }

    /**
     * Lets the host show the city it picked after an onGocity callback.
     */
    public void setGoCityValue(String cityName) {
        tvGoCity.setText(cityName);
    }

    public void setFromCityValue(String cityName) {
        tvFromCity.setText(cityName);
    }

    /**
     * Replaces any earlier listener; only one receives callbacks.
     */
    public void registerSearchListener(OnSearchResultListener serchResultListener) {
        this.serchResultListener = serchResultListener;
    }


    public interface OnSearchResultListener {
        void onFromCity();

        void onGocity();
    }
}
