/*
 * Shows a paged list of discounted hotels that can be filtered and sorted through a
 * HotelSearchTopView. Each filter callback stores its value in where or orderBy and then asks
 * xRefreshView to refresh. The onRefresh listener resets pageNum to 1 and calls getData, while
 * pull-up load more calls getData with the current pageNum. getData sends the user token, page,
 * keyword, conditions and sort to the presenter, then replaces or extends the adapter's rows. A
 * header explains an empty result and can offer a clear button, a footer marks the end of the
 * list, and tapping a hotel opens its detail page by id.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.FilterPriceModel;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.HotelWhereModel;
import me.galrivel.abyty.presenter.CpClearPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Special_HotelAdapter;
import me.galrivel.abyty.viewutils.control.MessageBottomView;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.searchTopView.HotelSearchTopView;

/**
 * 酒店搜索活动类
 */
@ContentView(R.layout.activity_special_hotel)
public class Special_HotelActivity extends BaseActivity {

    /**
     * Container for the search bar; it is emptied and refilled when the conditions are cleared.
     */
    @ViewInject(R.id.ll_where)
    LinearLayout ll_where;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv_hotel)
    ListView lv_hotel;
    //详细查询条件类
    HotelWhereModel where;
    //头部搜索控件
    HotelSearchTopView filterView;
    //搜索无结果的headview
    Message_NoContentHeadView headView;
    /**
     * Footer shown when a later page comes back empty while the list already has rows.
     */
    MessageBottomView bottomView;

    Special_HotelAdapter adapter;
    CpClearPresenter presenter;

    /**
     * Next page to request: reset to 1 on refresh and raised by one after every successful fetch,
     * including empty pages.
     */
    int pageNum = 1;
    /**
     * Sort key sent with every request; it is replaced by onSortBy and set back to 1 when the
     * conditions are cleared.
     */
    String orderBy = "1";
    String keyword;// 搜索词
    String cityName;// 城市词


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ViewInject fields are null until this runs, so it must come before initData, which
        // uses the list and the container.
        ViewUtils.inject(this);
        // initData goes first because the filter and refresh listeners read the where model, the
        // adapter and the presenter that it creates.
        initData();
        initFilterView();
        initXrefreshView();
    }

    @SuppressLint("ResourceAsColor")
    private void initData() {
        presenter = new CpClearPresenter();
        where = new HotelWhereModel();
        where.sethCityName(cityName);
        headView = new Message_NoContentHeadView(this);
        bottomView = new MessageBottomView(this);
        headView.setMessage("暂无特价酒店搜索结果~~");
        // The header and footer are added before setAdapter, as older Android versions require;
        // passing false makes them non-selectable, so taps on them never reach the item click
        // listener.
        lv_hotel.addFooterView(bottomView, null, false);
        lv_hotel.addHeaderView(headView, null, false);
        lv_hotel.setFooterDividersEnabled(false);
        lv_hotel.setHeaderDividersEnabled(false);
        adapter = new Special_HotelAdapter(this);
        lv_hotel.setAdapter(adapter);
        lv_hotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the header-wrapping adapter, so a position that counts
                // the header row still maps to the right HotelModel.
                HotelModel item = (HotelModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(Special_HotelActivity.this, Hotel_DetailWebViewActivity.class);
                intent.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY, item.gethId());
                startActivity(intent);
            }
        });

        // Clear rebuilds the search bar, which drops every filter it showed, then replaces the
        // condition model, resets the sort and refreshes from page 1.
        headView.registerClearListener(new Message_NoContentHeadView.onClearListener() {
            @Override
            public void onClear() {
                // The old bar is removed first because initFilterView adds a new one, which keeps
                // a single bar in the container.
                ll_where.removeAllViews();
                initFilterView();
                where = new HotelWhereModel();
                orderBy = "1";
                xRefreshView.startRefresh();
            }
        });
    }

    /**
     * Builds a new search bar on each call and wires its callbacks; a refresh is requested after
     * every change, and only the onRefresh listener resets pageNum to 1.
     */
    private void initFilterView() {
        filterView = new HotelSearchTopView(this);
        filterView.getHstarLevel();
        ll_where.addView(filterView);
        filterView.registerSearchListener(new HotelSearchTopView.OnSearchResultListener() {
            @Override
            public void onHstarLevelValue(String value) {
                where.sethStarlevel(value);
                xRefreshView.startRefresh();
            }

            @Override
            public void onSortBy(String value) {
                orderBy = value;
                xRefreshView.startRefresh();
            }

            @Override
            public void onFilterValue(List<String> brandList, List<String> facList, List<String> topicList) {
                where.sethBrand(brandList);
                where.sethFaceName(facList);
                where.sethTopicName(topicList);
                xRefreshView.startRefresh();
            }

            @Override
            public void onPriceValue(FilterPriceModel priceModel) {
                // Index 0 holds the lower bound and index 1 the upper bound, so a lower price of
                // 100 and an upper price of 300 give [100, 300].
                List<String> priceList = new ArrayList<>();
                priceList.add(priceModel.getLowerPrice());
                priceList.add(priceModel.getHighPrice());
                where.setPriceList(priceList);
                xRefreshView.startRefresh();
            }

            @Override
            public void setAlpha(float alpha) {
                // Only changes the list's opacity to the value the bar supplies; no reload is
                // started.
                lv_hotel.setAlpha(alpha);
            }
        });
    }

    /**
     * pageNum is read twice: once when the request is sent and again when the answer arrives, to
     * decide whether the rows are replaced or appended.
     */
    private void getData() {
        presenter.getSpecial_HotelList(new IViewBase<List<HotelModel>>() {
            @Override
            public void OnSuccess(List<HotelModel> t) {
                // A first page replaces the list: the footer is hidden, the header appears only
                // for an empty page, and its clear button is shown only when where holds
                // conditions.
                if (pageNum == 1) {
                    bottomView.hideBottomView();
                    if (t.size() > 0) {
                        headView.hideHeadView();
                    } else {
                        if(where.isHasWhere()){
                            headView.showOrHideClear(View.VISIBLE);
                        } else {
                            headView.showOrHideClear(View.GONE);
                        }
                        headView.showHeadView();
                    }
                    adapter.clear();
                } else {
                    // A later empty page marks the end only when rows already exist; with an empty
                    // list, the header already explains the situation.
                    if (t.size() <= 0 && adapter.getCount() > 0){
                        bottomView.showBottomView();
                    }
                }
                // This runs in both branches, so page 1 is added after the clear and later pages
                // are appended. For example, a refresh returns 10 rows and pageNum becomes 2; a
                // load more then returns 0 rows, the footer appears and pageNum becomes 3.
                adapter.addAll(t);
                adapter.notifyDataSetChanged();
                pageNum++;
                // Both indicators are stopped because the same callback serves pull-down refresh
                // and pull-up load more.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                // pageNum is left unchanged on failure, so the next load more asks for the same
                // page again.
                Toast(msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

        }, AppContext.getInstance().getUser_token(), pageNum, keyword, where, orderBy);
    }


    private void initXrefreshView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onRefresh() {
                // Only a refresh resets the page; a load more keeps the pageNum left by the last
                // success.
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getData();
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to BaseActivity; nothing in this class handles a result.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
