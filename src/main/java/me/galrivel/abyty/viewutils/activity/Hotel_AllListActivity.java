/*
 * Lists hotels matching a keyword, a city and filters one page at a time, with pull-to-refresh and
 * load-more. The search state lives in fields: pageNum, keyword, orderBy and the where model.
 * Every filter, sort, city or keyword change edits that state and calls startRefresh, whose
 * onRefresh resets pageNum to 1 and calls getData. getData replaces the list on page 1 or appends
 * on later pages. When page 1 is empty, it shows a no-results header and loads recommended hotels
 * into the footer.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.FilterPriceModel;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.HotelWhereModel;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.presenter.GoodSPresenter;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Hotel_AllAdapter;
import me.galrivel.abyty.viewutils.control.Hotel_CanLikeFootView;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_HasUserCenterTitleView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.searchTopView.HotelSearchTopView;

@ContentView(R.layout.activity_hotel_all_list)
public class Hotel_AllListActivity extends BaseActivity {

    @ViewInject(R.id.tv_title)
    MainPage_HasUserCenterTitleView titleView;
    @ViewInject(R.id.ll_where)
    LinearLayout ll_where;
    @ViewInject(R.id.lv_hotel)
    ListView lv_hotel;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;

    GoodSPresenter presenter;
    HotelWhereModel where;

    HotelSearchTopView filterView;
    String cityName;
    String keyword;

    /**
     * Next page to request; onRefresh resets it to 1 and each successful load increments it.
     */
    int pageNum = 1;

    Message_NoContentHeadView headView;
    Hotel_CanLikeFootView canLikeFootView;

    Hotel_AllAdapter adapter;
    /**
     * Sort value sent with each request; the filter view's sort choice replaces it.
     */
    String orderBy = "1";

    /**
     * Request codes for the three screens started from the title bar; onActivityResult switches on
     * them.
     */
    public final static int CITY_SELECT_CODE = 3432;
    public final static int SEARCH_RESULT_OODE = 6542;
    public final static int REFRESH_READCNT_KEY = 1252122;

    /**
     * Intent extra keys read in initData. KEYWORD_KEY is also the key under which the search
     * screen returns its keyword.
     */
    public final static String KEYWORD_KEY = "keyword";
    public final static String CITYNAME_KEY = "cityName";




    /**
     * initData runs first because it creates where and reads keyword and cityName, which
     * initFilterView and initTitle then use. The refresh view is set up last so that an automatic
     * first load sees that state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initFilterView();
        initTitle();
        initXrefreshView();
    }

    private void initTitle() {
        // A keyword from the intent shows in the search box together with its clear icon.
        if (!TextUtils.isEmpty(keyword)) {
            titleView.setEditHint(keyword);
            titleView.setShowOrHideClearImg(View.VISIBLE);
        }
        titleView.registerTitleClickListener(new MainPage_HasUserCenterTitleView.OnTitleClickListener() {
            @Override
            public void onSelectCityName() {
                Intent intent = new Intent(Hotel_AllListActivity.this, CityListUplinkActivity.class);
                startActivityForResult(intent, CITY_SELECT_CODE);
            }

            @Override
            public void onSearch() {
                Intent intent = new Intent(Hotel_AllListActivity.this, Hotel_SearchActivity.class);
                intent.putExtra(Hotel_SearchActivity.IS_INTENT, false);
                startActivityForResult(intent, SEARCH_RESULT_OODE);
            }

            @Override
            public void onEnterMessageCenter() {
                Intent intent = new Intent(Hotel_AllListActivity.this, User_MessageCenterActivity.class);
                startActivityForResult(intent, REFRESH_READCNT_KEY);
            }

            @Override
            public void onClearSearchValue() {
                // Clearing drops only the keyword; the city and filters stay, and the list reloads
                // from page 1.
                titleView.setEditHint("");
                keyword = "";
                titleView.setShowOrHideClearImg(View.GONE);
                xRefreshView.startRefresh();
            }
        });
    }

    private void initData() {
        AppUtils.onUmengRecordCnt(this, "搜索酒店", "seachHotel");
        presenter = new GoodSPresenter();
        where = new HotelWhereModel();
        keyword = getIntent().getStringExtra(KEYWORD_KEY);
        cityName = getIntent().getStringExtra(CITYNAME_KEY);
        where.sethCityName(cityName);
        headView = new Message_NoContentHeadView(this);
        canLikeFootView = new Hotel_CanLikeFootView(this);
        headView.setMessage("未搜索到结果!");
        headView.setDrawble(getResources().getDrawable(R.drawable.ico_no_search_result), null, null, null, 79, 95);
        headView.setTextColot(R.color.divider_color);
        // Header and footer are added as not selectable, so taps on them do not reach the item
        // listener.
        lv_hotel.addFooterView(canLikeFootView, null, false);
        lv_hotel.addHeaderView(headView, null, false);
        lv_hotel.setFooterDividersEnabled(false);
        lv_hotel.setHeaderDividersEnabled(false);
        adapter = new Hotel_AllAdapter(this);
        lv_hotel.setAdapter(adapter);
        lv_hotel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the parent's adapter rather than the field because position counts the
                // header row; the wrapping adapter maps it back to the right HotelModel.
                HotelModel item = (HotelModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(Hotel_AllListActivity.this, Hotel_DetailWebViewActivity.class);
                intent.putExtra(Hotel_DetailWebViewActivity.HOTEl_ID_PARAMS_KEY, item.gethId());
                startActivity(intent);
            }
        });

        // Reset from the empty-result header: it rebuilds the filter bar with default choices,
        // discards all filters including the city, and reloads. keyword and orderBy keep their
        // values.
        headView.registerClearListener(new Message_NoContentHeadView.onClearListener() {
            @Override
            public void onClear() {
                ll_where.removeAllViews();
                initFilterView();
                where = new HotelWhereModel();
                // Set after initFilterView, which may write the intent's city into the title, so
                // the title ends up showing all cities.
                titleView.setCityName("全部");
                xRefreshView.startRefresh();
            }
        });
    }

    /**
     * Creates a new filter bar on each call; onClear removes the old one first so only one is
     * shown. Its listener reads the where field when it fires, so it always writes into the
     * current model.
     */
    private void initFilterView() {
        filterView = new HotelSearchTopView(Hotel_AllListActivity.this);
        filterView.getHstarLevel();
        ll_where.addView(filterView);
        // The title's city comes from the intent value, which later city picks do not change.
        if (!TextUtils.isEmpty(cityName)) {
            titleView.setCityName(cityName);
        }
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
                List<String> priceList = new ArrayList<String>();
                // When both bounds are empty, an empty list clears the price filter. Otherwise a
                // two-item list of low then high is sent, and either item may be empty; for
                // example, low "200" with no high gives ["200", ""].
                if (TextUtils.isEmpty(priceModel.getLowerPrice()) && TextUtils.isEmpty(priceModel.getHighPrice())) {
                    where.setPriceList(new ArrayList<String>());
                } else {
                    priceList.add(priceModel.getLowerPrice());
                    priceList.add(priceModel.getHighPrice());
                    where.setPriceList(priceList);
                }
                xRefreshView.startRefresh();
            }

            @Override
            public void setAlpha(float alpha) {
                // Applies the alpha the filter bar asks for to the result list.
                lv_hotel.setAlpha(alpha);
            }
        });
    }


    private void getData() {
        presenter.getAllHotelByWhere(new IViewBase<List<HotelModel>>() {
            @Override
            public void OnSuccess(List<HotelModel> t) {

                // On page 1, a non-empty result hides the header and empties the recommendation
                // footer. An empty result shows the header, with its clear button only when
                // filters are set, and fetches recommendations.
                if (pageNum == 1) {
                    if (t.size() > 0) {
                        headView.hideHeadView();
                        canLikeFootView.showOrHideTag(View.GONE);
                        canLikeFootView.onBindView(new ArrayList<HotelModel>());
                    } else {
                        if (where.isHasWhere()) {
                            headView.showOrHideClear(View.VISIBLE);
                        } else {
                            headView.showOrHideClear(View.GONE);
                        }
                        headView.showHeadView();
                        canLikeFootView.showOrHideTag(View.VISIBLE);
                        getCanLikeHotel();
                    }
                    // Old rows are cleared only for page 1, so later pages append.
                    adapter.clear();
                } else {
                    // On later pages an empty result only shows a toast, and pageNum still
                    // advances.
                    if (t.size() <= 0) {
                        Toast("暂无更多数据");
                    }
                }
                adapter.addAll(t);
                adapter.notifyDataSetChanged();
                // Because pageNum advances only on success, a failed load-more retries the same
                // page.
                pageNum++;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();

            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                // Both spinners are stopped because either a refresh or a load-more may have
                // started the request.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), pageNum, keyword, where, orderBy);
    }

    private void getCanLikeHotel() {
        RecommendPresenter recommendPresenter = new RecommendPresenter();
        recommendPresenter.getRecommedHotelList(new IViewBase<List<HotelModel>>() {
            @Override
            public void OnSuccess(List<HotelModel> hotelModels) {
                // Fills the footer shown under an empty result; a failure only shows a toast.
                canLikeFootView.onBindView(hotelModels);
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, Hotel_AllListActivity.this, AppContext.getInstance().getUser_token(), LineWhereModel.CARE, new LineWhereModel(), 0);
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
                // Resets paging so that getData replaces the list rather than appending to it.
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
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver that the title view registered.
        titleView.unRegisterReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CITY_SELECT_CODE:
                if (resultCode == RESULT_OK) {
                    // A local variable, so the cityName field keeps the intent value. An empty
                    // pick shows all cities in the title and stores the empty value in where.
                    String cityName = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    if (TextUtils.isEmpty(cityName)) {
                        titleView.setCityName("全部");
                    } else {
                        titleView.setCityName(cityName);
                    }
                    where.sethCityName(cityName);
                    xRefreshView.startRefresh();
                }
                break;
            case SEARCH_RESULT_OODE:
                if (resultCode == RESULT_OK) {
                    String keyword = data.getStringExtra(KEYWORD_KEY);
                    this.keyword = keyword;
                    // The returned keyword replaces the current one even when empty; the clear
                    // icon is turned on only for a non-empty keyword.
                    titleView.setEditHint(keyword);
                    if (!TextUtils.isEmpty(keyword)) {
                        titleView.setShowOrHideClearImg(View.VISIBLE);
                    }
                    xRefreshView.startRefresh();
                }
                break;
            case REFRESH_READCNT_KEY:
                if (resultCode == RESULT_OK) {
                    // Returning from the message center rebinds the unread count shown in the
                    // title.
                    titleView.bindMsgCnt();
                }
                break;
        }
    }

}
