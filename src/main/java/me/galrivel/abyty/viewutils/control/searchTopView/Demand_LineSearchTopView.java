/*
 * Builds a filter bar for route demands with four tabs: days, destination, departure city and head
 * count. Construction inflates the layout, wires one shared click listener and builds the days
 * popup. It then starts two presenter requests whose results fill daysList and peopleNumList. Each
 * tap resets all tabs to black and highlights the tapped one. The city tabs only forward to
 * OnSearchResultListener, while days and head count open popups that dim the screen through
 * ShaDowWindowUtils, undone by the shared dismiss listener.
 */
package me.galrivel.abyty.viewutils.control.searchTopView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.FilterInerValFormatModel;
import me.galrivel.abyty.presenter.CpDictPresenter;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.popwindow.Filter_IntervalFormatPopwindow;
import me.galrivel.abyty.viewutils.popwindow.ListViewPopwindowView;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

/**
 * 需求定线路筛选View
 */

public class Demand_LineSearchTopView extends LinearLayout {
    protected LinearLayout llFromCity;
    protected LinearLayout llGoCity;
    protected LinearLayout llPeopleNum;
    protected TextViewExpand tvFromCity;
    protected TextViewExpand tvGoCity;
    protected TextViewExpand tvPeopleNum;

    /**
     * The Activity is kept for toasts, resources and the shadow helper, which all take it as their
     * context.
     */
    Activity context;
    OnSearchResultListener serchResultListener;
    ListViewPopwindowView dayPop;
    Filter_IntervalFormatPopwindow peopleNumPopwindow;
    ListViewPopwindowView groupTypePop;
    SystemDefineDataPresenter presenter;
    /**
     * Starts empty, so the days tab opens nothing until getDaysList succeeds and replaces it.
     */
    List<DefineDataModel> daysList = new ArrayList<>();
    TextViewExpand tv_days;
    LinearLayout ll_days;
    /**
     * Replaced wholesale when the head-count request succeeds; until then the head-count popup is
     * built from an empty list.
     */
    List<FilterInerValFormatModel> peopleNumList = new ArrayList<>();
    /**
     * Remembers the last head-count label so each freshly built popup can be given the previous
     * choice; null until the first pick.
     */
    String selectPeopleNumValue;
    ListViewPopwindowView popwindowView;

    public Demand_LineSearchTopView(Activity context) {
        super(context);
        initView(context);
    }

    public void initView(Activity context) {
        this.context = context;
        // Any exception from inflating, view lookup or setup is caught here and only shown as a
        // toast, so fields set by later steps may stay null.
        try {
            LayoutInflater.from(context).inflate(R.layout.view_demand_line_search_top, this, true);
            findViewId();
            initData();
            // initDayPop must run before getDaysList, because the days success callback calls
            // dayPop.addData; initData must run before both, as it creates the presenter.
            initDayPop();
            getDaysList();
            getPeopleNum();
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    private void findViewId() {
        ll_days = (LinearLayout) findViewById(R.id.ll_days);
        tv_days = (TextViewExpand) findViewById(R.id.tv_days);
        tvFromCity = (TextViewExpand) findViewById(R.id.tv_fromCity);
        llFromCity = (LinearLayout) findViewById(R.id.ll_fromCity);

        tvGoCity = (TextViewExpand) findViewById(R.id.tv_goCity);
        llGoCity = (LinearLayout) findViewById(R.id.ll_goCity);

        tvPeopleNum = (TextViewExpand) findViewById(R.id.tv_peopleNum);
        llPeopleNum = (LinearLayout) findViewById(R.id.ll_peopleNum);
    }

    public void initData() {
        presenter = new SystemDefineDataPresenter();

        // One listener serves all four tabs and branches on the clicked view id.
        ll_days.setOnClickListener(listener);
        llGoCity.setOnClickListener(listener);
        llFromCity.setOnClickListener(listener);
        llPeopleNum.setOnClickListener(listener);
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_days:
                    refreshTextColor();
                    setSelectState(tv_days);
                    // The shadow and popup appear only when days data has arrived; with an empty
                    // list the tab still turns green but nothing opens.
                    if (daysList != null && daysList.size() > 0) {
                        ShaDowWindowUtils.showShadow(context);
                        dayPop.showAsDropDown(ll_days);
                    }
                    break;
                case R.id.ll_goCity:
                    refreshTextColor();
                    setSelectState(tvGoCity);
                    // City selection is handed to the host; serchResultListener is used without a
                    // null check, so registerSearchListener must have been called before any tap.
                    serchResultListener.onGocity();
                    break;
                case R.id.ll_fromCity:
                    refreshTextColor();
                    setSelectState(tvFromCity);
                    serchResultListener.onFromCity();
                    break;
                case R.id.ll_peopleNum:
                    refreshTextColor();
                    setSelectState(tvPeopleNum);
                    // Unlike the days tab, the shadow and popup are shown even while peopleNumList
                    // is still empty.
                    ShaDowWindowUtils.showShadow(context);
                    showRoomNumPop(peopleNumList);
                    break;
            }
        }
    };

    /**
     * A new popup is built on every tap, so its listener is registered again each time and the old
     * choice survives only through selectPeopleNumValue.
     */
    private void showRoomNumPop(List<FilterInerValFormatModel> list) {
        peopleNumPopwindow = new Filter_IntervalFormatPopwindow(context);
        peopleNumPopwindow.setCheckValue(list, selectPeopleNumValue, "人");
        peopleNumPopwindow.setTypeName("人数");
        peopleNumPopwindow.setAnimationStyle(R.style.popwin_anim_top_down_style);
        peopleNumPopwindow.showAsDropDown(llPeopleNum);
        peopleNumPopwindow.setOnDismissListener(dismissListener);
        peopleNumPopwindow.registerSelectListener(new Filter_IntervalFormatPopwindow.OnGetSelectValueListener() {
            @Override
            public void onSelectValue(FilterInerValFormatModel defineDataModel, String selectValue) {
                selectPeopleNumValue = selectValue;
                // An empty selection clears the filter: the label returns to its placeholder and
                // the host receives an empty list.
                if (TextUtils.isEmpty(selectValue)) {
                    tvPeopleNum.setText("人数");
                    serchResultListener.onPeopleNum(new ArrayList<String>());
                } else {
                    tvPeopleNum.setText(selectValue);
                    // The host gets a two-element list, lower bound then upper bound, taken from
                    // the chosen interval model.
                    List<String> peopleNumList = new ArrayList<>();
                    peopleNumList.add(defineDataModel.getLowerValue());
                    peopleNumList.add(defineDataModel.getHighValue());
                    serchResultListener.onPeopleNum(peopleNumList);
                }
            }
        });
    }

    /**
     * 点击后设置TextView选择状态
     */
    private void setSelectState(TextViewExpand tv) {
        // Only colors the tapped tab; callers run refreshTextColor first so exactly one tab stays
        // highlighted.
        tv.setTextColor(context.getResources().getColor(R.color.light_green));
        tv.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_trangle_green_down), null, 9, 9);
    }

    /**
     * popWindow 消失后自动透明度设置为1
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Shared by the days and head-count popups, so the dim overlay is removed however
            // either one is closed.
            ShaDowWindowUtils.cancleShadow(context);
        }
    };

    /**
     * 获取行程天数
     */
    public void getDaysList() {
        presenter.getSysProduct_Days(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> days) {
                // The list is replaced rather than merged, and the same reference is handed to the
                // popup.
                daysList = days;
                dayPop.addData(daysList);
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token());
    }

    /**
     * 获取人数
     */
    private void getPeopleNum() {
        // The "peopleNum" argument selects which interval dictionary the presenter loads.
        new CpDictPresenter().getFilterIntervalList(new IViewBase<List<FilterInerValFormatModel>>() {
            @Override
            public void OnSuccess(List<FilterInerValFormatModel> filterInerValFormatModels) {
                peopleNumList = filterInerValFormatModels;
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), "peopleNum");
    }

    /**
     * 初始化popwindow
     */
    private void initDayPop() {
        dayPop = new ListViewPopwindowView(context);
        dayPop.setOnDismissListener(dismissListener); // 设置popwindow消失的事件
        dayPop.setOnSelectedListener(new ListViewPopwindowView.OnSelectedListener() {
            @Override
            public void onSelected(Object select) {
                DefineDataModel model = (DefineDataModel) select;
                String typeName = model.getDicName();
                // Picks made while daysList is empty are ignored.
                if (daysList.size() > 0) {
                    // "不限" resets the label to the placeholder, but the host still receives "不限"
                    // as the value, not an empty string.
                    if (typeName.equals("不限")) {
                        tv_days.setText("天数");
                    } else {
                        tv_days.setText(typeName);
                    }
                    serchResultListener.onDaysValue(typeName);
                }
            }
        });
    }

    /**
     * 点击筛选条件
     */
    public void refreshTextColor() {
        // Sets all four tabs back to black text and a black arrow; the click handler then recolors
        // the tapped one.
        tv_days.setTextColor(context.getResources().getColor(R.color.text_black));
        tv_days.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9,
                9);

        tvGoCity.setTextColor(context.getResources().getColor(R.color.text_black));
        tvGoCity.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9,
                9);

        tvFromCity.setTextColor(context.getResources().getColor(R.color.text_black));
        tvFromCity.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_trangle_black_down), null,
                9, 9);

        tvPeopleNum.setTextColor(context.getResources().getColor(R.color.text_black));
        tvPeopleNum.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_trangle_black_down), null,
                9, 9);
    }

    /**
     * 设置目的地名称
     *
     * @param cityName
     */
    public void setGoCityValue(String cityName) {
        tvGoCity.setText(cityName);
    }

    /**
     * 设置出发城市名称
     *
     * @param cityName
     */
    public void setFromCityValue(String cityName) {
        tvFromCity.setText(cityName);
    }

    /**
     * 注册点击事件
     *
     * @param serchResultListener
     */
    public void registerSearchListener(OnSearchResultListener serchResultListener) {
        this.serchResultListener = serchResultListener;
    }

    /**
     * 定义监听
     */
    public interface OnSearchResultListener {
        /**
         * Fired on a tap of the destination tab; the bar does not change the label itself, which
         * setGoCityValue sets.
         */
        void onGocity();

        void onFromCity();

        void onDaysValue(String dayValue);

        /**
         * Receives either an empty list, meaning no limit, or [lower, upper] from the chosen
         * interval.
         */
        void onPeopleNum(List<String> values);
    }
}
