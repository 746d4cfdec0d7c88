/*
 * Shows a paged, pull-to-refresh list of purchase demands filtered by a product type code in
 * selectType and by the filter values collected in whereModel. setSelectType stores the type,
 * resets whereModel, starts a refresh and rebuilds the type's filter bar inside ll_fitlerView.
 * Filter bar callbacks and city-picker results returned through onActivityResult write into
 * whereModel and restart the refresh. The XRefreshView listener drives getData, which sends
 * pageNum, selectType and whereModel to the presenter and then replaces or appends adapter rows.
 * The scroll listener hides the filter bar while the list moves forward and shows it again when
 * the list moves back or reaches the top.
 */
package me.galrivel.abyty.viewutils.fragment.firstpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.DemandWhereModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.CityListUplinkActivity;
import me.galrivel.abyty.viewutils.activity.Find_DemandDetailActivity;
import me.galrivel.abyty.viewutils.adapter.Find_DemandAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.searchTopView.Demand_HotelAndTicketSearchTopView;
import me.galrivel.abyty.viewutils.control.searchTopView.Demand_HotelSearchTopView;
import me.galrivel.abyty.viewutils.control.searchTopView.Demand_LineSearchTopView;
import me.galrivel.abyty.viewutils.fragment.BaseFragment;

/**
 * 文件描述 ：地接社-查看采购列表
 */
public class Find_DemandFragment extends BaseFragment {
    Demand_LineSearchTopView lineSearchTopView;
    Demand_HotelSearchTopView hotelSearchTopView;
    Demand_HotelAndTicketSearchTopView hotelAndTicketTopView;
    LinearLayout ll_fitlerView;
    XRefreshView xRefreshView;
    ListView lv_demand;
    PurchasePresenter presenter;
    /**
     * Replaced by a fresh instance whenever the type changes or the filters are cleared, so values
     * set under one type are never sent with another.
     */
    DemandWhereModel whereModel;  //采购筛选的内容

    private Message_NoContentHeadView headView;
    Find_DemandAdapter adapter;

    OnDemandRefreshListener demandRefreshListener; //采购列表刷新监听

    /**
     * Request codes used by onActivityResult to tell which city picker returned and which bar and
     * filter field to update; all five values are distinct.
     */
    protected final int FROMCITY_REQUEST = 121;
    protected final int LINE_GOCITY_REQUEST = 1212;
    protected final int HOTEL_GOCITY_REQUEST = 12121;
    protected final int HOTEL_AND_TICKET_FROMCITY_REQUEST = 324;
    protected final int HOTEL_AND_TICKET__GOCITY_REQUEST = 42134;

    /**
     * Page to request next: reset to 1 on refresh and raised after every successful load. Example:
     * after the first refresh succeeds it is 2, so a load-more asks for page 2.
     */
    int pageNum = 1;
    String isAll = "1";
    /**
     * Product type code: "10", "20" and "40" have filter bars, while "30" and "50" have none. The
     * initial empty string matches no case, so nothing is shown or hidden for it.
     */
    String selectType = "";
    /**
     * Set after each load from the first child's top and compared with getScrollY to decide
     * whether the list has scrolled past its start.
     */
    int singleItemTop;//第一个子项的顶部位置

    /**
     * listvivew的滑动监听
     */
    int oldVisibleItem = 0;
    /**
     * When scrolling stops, saves the first visible position into oldVisibleItem so that onScroll
     * can tell direction. After every state change, if the list is exactly at its top it shows the
     * current type's filter bar again.
     */
    AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            switch (scrollState) {
                case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                    oldVisibleItem = lv_demand.getFirstVisiblePosition();
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    break;
                case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                    break;
            }
            View topChildView = lv_demand.getChildAt(0);
            // Both tests are needed because position 0 (the empty-state header) can be partly
            // scrolled off while still counted as first visible.
            if (lv_demand.getFirstVisiblePosition() == 0 && topChildView.getTop() == 0) {
                switch (selectType) {
                    case "10":
                        lineSearchTopView.setVisibility(View.VISIBLE);
                        break;
                    case "20":
                        hotelSearchTopView.setVisibility(View.VISIBLE);
                        break;
                    case "40":
                        hotelAndTicketTopView.setVisibility(View.VISIBLE);
                        break;
                    case "50":
                        break;
                    case "30":
                        break;
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            // Runs on every scroll callback, so initScrollEvent must stay cheap.
            initScrollEvent(firstVisibleItem, visibleItemCount, totalItemCount);
        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.local_all_demand_fragment;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Views found here are used by initData and by every refresh, so initView has to run
        // first.
        xRefreshView = (XRefreshView) view.findViewById(R.id.xRefreshView);
        lv_demand = (ListView) view.findViewById(R.id.lv_demand);
        ll_fitlerView = (LinearLayout) view.findViewById(R.id.ll_fitlerViews);
    }
    //外置刷新头部布局的刷新
    public void startRefresh(){
        // Loads page 1 directly without XRefreshView's header animation. startRefreshByXrefresh
        // instead goes through XRefreshView, whose onRefresh does the same reset.
        pageNum = 1;
        getData();
    }

    public void startRefreshByXrefresh() {
        xRefreshView.startRefresh();
    }

    @Override
    protected void initData() {
        // presenter and whereModel are created here, and getData and every filter callback read
        // them, so no refresh may start before initData.
        presenter = new PurchasePresenter();
        whereModel = new DemandWhereModel();
        headView = new Message_NoContentHeadView(context);
        headView.setMessage("暂无询价信息~~");
        // The header is added before setAdapter, which older Android versions require. It is
        // non-selectable, so taps on it do not reach the item click listener. It is always present
        // and is only shown or hidden, so it holds list position 0.
        lv_demand.addHeaderView(headView, null, false);
        lv_demand.setHeaderDividersEnabled(false);

        adapter = new Find_DemandAdapter(context);
        lv_demand.setAdapter(adapter);
        lv_demand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //采购详情
                BaseDemandModel item = (BaseDemandModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(context, Find_DemandDetailActivity.class);
                intent.putExtra(Find_DemandDetailActivity.SELECT_ID_KEY, item.getSelectId());
                startActivity(intent);
            }
        });

        // The clear button in the empty-state header resets the filters of the current type and
        // reloads.
        headView.registerClearListener(new Message_NoContentHeadView.onClearListener() {
            @Override
            public void onClear() {
                clearWhereBySelectType();
            }
        });

        initXrefreshView();
    }

    //根据不同的类型清空筛选条件
    private void clearWhereBySelectType() {

        // For types with a filter bar this drops the old bar, builds a fresh one so its labels
        // return to defaults, replaces whereModel and restarts from page 1; "30" and "50" are left
        // unchanged.
        switch (selectType) {
            case "10":
                //线路
                ll_fitlerView.removeAllViews();
                initLineSearchTopView();
                // Bar callbacks read the whereModel field when they fire, not a captured copy, so
                // replacing it after building the bar still routes new input into the new model.
                whereModel = new DemandWhereModel();
                xRefreshView.startRefresh();

                break;
            case "20":
                //酒店
                ll_fitlerView.removeAllViews();
                initHotelSearchView();
                whereModel = new DemandWhereModel();
                xRefreshView.startRefresh();

                break;
            case "40":
                ll_fitlerView.removeAllViews();
                //打包
                initHotelAndTicketSearchView();
                whereModel = new DemandWhereModel();
                xRefreshView.startRefresh();

                break;
            case "50":

                break;
            case "30":

                break;
        }
    }

    /**
     * Acts only when the list is longer than the screen. It compares firstVisibleItem with
     * oldVisibleItem, which was saved at the last stop, to get the direction. Moving forward past
     * singleItemTop hides the bar, and moving back past it shows the bar.
     */
    private void initScrollEvent(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        int topViewIndex = -1;
        if (totalItemCount > visibleItemCount) {
            int position = firstVisibleItem;
            if (position > oldVisibleItem) {
                //上滑的时候
                if (getScrollY() > singleItemTop) {
                    switch (selectType) {
                        case "10":
                            lineSearchTopView.setVisibility(View.GONE);
                            break;
                        case "20":
                            hotelSearchTopView.setVisibility(View.GONE);
                            break;
                        case "40":
                            hotelAndTicketTopView.setVisibility(View.GONE);
                            break;
                        case "50":
                            break;
                        case "30":
                            break;
                    }
                }
            }
            if (position < oldVisibleItem) {
                //下滑的时候
                if (getScrollY() > singleItemTop) {
                    switch (selectType) {
                        case "10":
                            // The type is mapped to a bar index first. Indices 3 and 4 ("50",
                            // "30") have no case below, so nothing is shown for them. Example:
                            // "20" gives 1, which makes the hotel bar visible.
                            topViewIndex = 0;
                            break;
                        case "20":
                            topViewIndex = 1;
                            break;
                        case "30":
                            topViewIndex = 4;
                            break;
                        case "40":
                            topViewIndex = 2;
                            break;
                        case "50":
                            topViewIndex = 3;
                            break;
                    }
                    switch (topViewIndex) {
                        case 0:
                            lineSearchTopView.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            hotelSearchTopView.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            hotelAndTicketTopView.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            }

        }
    }

    /**
     * Estimates the scroll offset by assuming every row is as tall as the first visible child.
     * Example: position 3, height 100 and top -40 give 40 + 300 = 340. The result is 0 when the
     * list has no children.
     */
    private int getScrollY() {
        int scrollY = 0;
        View child = lv_demand.getChildAt(0);
        if (child != null) {
            int firstVisiblePosition = lv_demand.getFirstVisiblePosition();
            int top = child.getTop();
            scrollY = -top + firstVisiblePosition * child.getHeight();
        }
        return scrollY;
    }


    //根据不同的产品增加筛选条件
    public void setSelectType(String selectType) {
        // The type and a fresh whereModel are set before startRefresh, so the request it triggers
        // uses the new type with empty filters.
        this.selectType = selectType;
        whereModel = new DemandWhereModel();
        xRefreshView.startRefresh();
        // Only one filter bar may sit in the container, so any previous bar is removed before the
        // new type's bar is added.
        if (ll_fitlerView.getChildCount() > 0) {
            ll_fitlerView.removeAllViews();
        }
        switch (selectType) {
            case "10":
                //线路
                initLineSearchTopView();
                break;
            case "20":
                //酒店
                initHotelSearchView();
                break;
            case "40":
                //打包
                initHotelAndTicketSearchView();
                break;
            case "50":

                break;
            case "30":

                break;
        }
    }

    //初始化线路的筛选框
    private void initLineSearchTopView() {
        // Requires context to be an Activity. A new bar and listener are built on each call, with
        // the previous bar already removed by the caller.
        lineSearchTopView = new Demand_LineSearchTopView((Activity) context);
        ll_fitlerView.addView(lineSearchTopView);
        // Value callbacks store the choice in whereModel and restart from page 1. City callbacks
        // open the picker with their own request code, and the result is applied in
        // onActivityResult.
        lineSearchTopView.registerSearchListener(new Demand_LineSearchTopView.OnSearchResultListener() {
            @Override
            public void onDaysValue(String daysNum) {
                whereModel.setSelectDays(daysNum);
                xRefreshView.startRefresh();
            }

            @Override
            public void onGocity() {
                Intent intent = new Intent(context, CityListUplinkActivity.class);
                startActivityForResult(intent, LINE_GOCITY_REQUEST);
            }

            @Override
            public void onFromCity() {
                Intent intent = new Intent(context, CityListUplinkActivity.class);
                startActivityForResult(intent, FROMCITY_REQUEST);
            }

            @Override
            public void onPeopleNum(List<String> peopleNumList) {
                whereModel.setPeopleNum(peopleNumList);
                xRefreshView.startRefresh();
            }
        });
    }

    //初始化酒店的筛选框
    private void initHotelSearchView() {
        hotelSearchTopView = new Demand_HotelSearchTopView((Activity) context);
        ll_fitlerView.addView(hotelSearchTopView);
        hotelSearchTopView.registerSearchListener(new Demand_HotelSearchTopView.OnSearchResultListener() {
            @Override
            public void onGocity() {
                Intent intent = new Intent(context, CityListUplinkActivity.class);
                startActivityForResult(intent, HOTEL_GOCITY_REQUEST);
            }

            @Override
            public void onRommNum(List<String> roomNumList) {
                whereModel.setRoomNum(roomNumList);
                xRefreshView.startRefresh();
            }

            @Override
            public void onHstarlevel(String hStarlevel) {
                whereModel.setHotelStar(hStarlevel);
                xRefreshView.startRefresh();
            }
        });
    }

    //初始化酒店和机票打包的筛选框
    private void initHotelAndTicketSearchView() {
        hotelAndTicketTopView = new Demand_HotelAndTicketSearchTopView((Activity) context);
        ll_fitlerView.addView(hotelAndTicketTopView);
        hotelAndTicketTopView.registerSearchListener(new Demand_HotelAndTicketSearchTopView.OnSearchResultListener() {

            @Override
            public void onGocity() {
                Intent intent = new Intent(context, CityListUplinkActivity.class);
                startActivityForResult(intent, HOTEL_AND_TICKET__GOCITY_REQUEST);
            }

            @Override
            public void onFromCity() {
                Intent intent = new Intent(context, CityListUplinkActivity.class);
                startActivityForResult(intent, HOTEL_AND_TICKET_FROMCITY_REQUEST);
            }
        });
    }

    //初始化xrefreshview
    private void initXrefreshView() {
        // The scroll listener is attached through XRefreshView rather than directly on the list.
        xRefreshView.setOnAbsListViewScrollListener(scrollListener);
        xRefreshView.setAutoRefresh(true);  //刚开始自动刷新
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setPullLoadEnable(true);

        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // A refresh starts over at page 1. onLoadMore keeps pageNum, which already points
                // past the last loaded page.
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getData();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    //注册询价信息刷新监听
    public void registerDemandRefreshListener(OnDemandRefreshListener demandRefreshListener) {
        this.demandRefreshListener = demandRefreshListener;
    }

    //获取采购列表
    protected void getData() {
        // Sends the user token, an empty string, pageNum, isAll, selectType and whereModel. On
        // failure pageNum is unchanged, so a retry asks for the same page.
        presenter.getAllPurcase(new IViewBase<List<BaseDemandModel>>() {
            @Override
            public void OnSuccess(List<BaseDemandModel> t) {
                // Page 1 replaces the rows and decides whether the empty-state header shows. A
                // later empty page only shows a toast and keeps the existing rows.
                if (pageNum == 1) {
                    if (t.size() > 0) {
                        headView.hideHeadView();
                    } else {
                        // The clear button state is set before the header is shown, so it appears
                        // only when the current type has active filters.
                        showClearBtn();
                        headView.showHeadView();
                    }
                    adapter.clear();
                } else if (t.size() <= 0) {
                    AppUtils.showToast(context, "暂无更多数据");
                }
                if (demandRefreshListener != null) {
                    // The listener is notified before the new rows are added.
                    demandRefreshListener.onDemandRefresh();
                }
                adapter.addAll(t);
                // Raised even for an empty page, so a later load-more asks for the page after it.
                pageNum++;
                adapter.notifyDataSetChanged();
                // Reads whichever first child is currently laid out, or 0 when there are none.
                // This becomes the threshold used by initScrollEvent.
                View child = lv_demand.getChildAt(0);
                if (child != null) {
                    singleItemTop = child.getTop();
                } else {
                    singleItemTop = 0;
                }
                // Both indicators are stopped whichever action started the load.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                AppUtils.showToast(context, msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), "", pageNum, isAll, selectType, whereModel);
    }

    //根据不同的类型来显示清空按钮
    private void showClearBtn() {
        // Hidden first, then shown only if the current type's check on whereModel reports a
        // condition; "30", "50" and the empty type always leave it hidden.
        headView.showOrHideClear(View.GONE);
        switch (selectType) {
            case "10":
                //线路
                if (whereModel.isLineHasWhere()) {
                    headView.showOrHideClear(View.VISIBLE);
                }

                break;
            case "20":
                //酒店
                if (whereModel.isHotelHasWhere()) {
                    headView.showOrHideClear(View.VISIBLE);
                }
                break;
            case "40":
                //打包
                if (whereModel.isTicketAndHotelHasWhere()) {
                    headView.showOrHideClear(View.VISIBLE);
                }
                break;
            case "50":

                break;
            case "30":

                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page analytics; it is paired with onPageEnd in onPause under the same page name
        // so the durations match.
        MobclickAgent.onPageStart("地接社查看采购列表（Local_AllDemandFragment）"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("地接社查看采购列表（Local_AllDemandFragment）");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //界面返回数据
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FROMCITY_REQUEST:
                    String fromCity = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    // TextUtils.isEmpty covers both null and empty. The bar then shows its
                    // placeholder label, while whereModel still receives the returned value as is.
                    if (TextUtils.isEmpty(fromCity)) {
                        lineSearchTopView.setFromCityValue("出发地");
                    } else {
                        lineSearchTopView.setFromCityValue(fromCity);
                    }
                    whereModel.setFromCity(fromCity);
                    xRefreshView.startRefresh();
                    break;
                case LINE_GOCITY_REQUEST:
                    String gocity = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    if (TextUtils.isEmpty(gocity)) {
                        lineSearchTopView.setGoCityValue("目的地");
                    } else {
                        lineSearchTopView.setGoCityValue(gocity);
                    }
                    whereModel.setGoCity(gocity);
                    xRefreshView.startRefresh();

                    break;
                case HOTEL_GOCITY_REQUEST:
                    String hotelCity = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    if (TextUtils.isEmpty(hotelCity)) {
                        hotelSearchTopView.setGoCityValue("目的地");
                    } else {
                        hotelSearchTopView.setGoCityValue(hotelCity);
                    }
                    // The hotel bar's destination is stored as the hotel address.
                    whereModel.setHotelAddress(hotelCity);
                    xRefreshView.startRefresh();
                    break;
                case HOTEL_AND_TICKET_FROMCITY_REQUEST:
                    String fromCityHT = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    if (TextUtils.isEmpty(fromCityHT)) {
                        hotelAndTicketTopView.setFromCityValue("出发地");
                    } else {
                        hotelAndTicketTopView.setFromCityValue(fromCityHT);
                    }
                    // The line and package types both use setFromCity and setGoCity. This does not
                    // mix values because a type change replaces whereModel.
                    whereModel.setFromCity(fromCityHT);
                    xRefreshView.startRefresh();
                    break;

                case HOTEL_AND_TICKET__GOCITY_REQUEST:
                    String gocityCityHT = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    if (TextUtils.isEmpty(gocityCityHT)) {
                        hotelAndTicketTopView.setGoCityValue("目的地");
                    } else {
                        hotelAndTicketTopView.setGoCityValue(gocityCityHT);
                    }
                    whereModel.setGoCity(gocityCityHT);
                    xRefreshView.startRefresh();
                    break;
            }
        }
    }

    /**
     * 询价信息刷新监听
     */
    public interface OnDemandRefreshListener {
        /**
         * Called after every successful load, before the new rows reach the adapter.
         */
        void onDemandRefresh();
    }
}
