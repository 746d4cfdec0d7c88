/*
 * Shows a paged list of ProductModel items that GoodSPresenter fetches using the search keyword, a
 * LineWhereModel filter, a sort value and a page number. onCreate injects the views first, because
 * the later steps use them. initData then creates the presenter, filter, adapter, empty-result
 * header and recommendation footer. initTitle reads the launch keyword and wires the title bar,
 * initRefreshView wires paging, and initTopView adds the filter bar. Each change to keyword,
 * filter, sort or departure city updates the shared fields (keyWords, where, orderBy) and calls
 * xRefreshView.startRefresh(). A refresh resets pageNum to 1 and reloads, while load-more requests
 * the next page with the same fields.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.cache.LocationCache;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.GoodSPresenter;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Product_AllAdapter;
import me.galrivel.abyty.viewutils.control.Line_CanLikeFootView;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_HasUserCenterTitleView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.searchTopView.ProductSearchTopView;

@ContentView(R.layout.activity_product_all)
public class Product_AllActivity extends BaseActivity {

    @ViewInject(R.id.titleView)
    MainPage_HasUserCenterTitleView titleView;
    @ViewInject(R.id.ll_serch)
    LinearLayout ll_serch;
    ProductSearchTopView topView;
    @ViewInject(R.id.lv_product)
    ListView lv_product;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;

    Product_AllAdapter adapter;
    GoodSPresenter presenter;

    Line_CanLikeFootView canLikeView;
    Message_NoContentHeadView headView;
    /**
     * Next page to request; 1 marks a fresh list, and OnSuccess raises it by one after every
     * successful load.
     */
    int pageNum = 1;
    String keyWords;
    LineWhereModel where;
    /**
     * Sort value sent with every request; it is replaced only when the filter bar reports a
     * different value.
     */
    String orderBy = "1";

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each code
     * routes its result to a different update.
     */
    public static final int CITY_SELECT_CODE = 3432;
    public static final int GO_CITY_SELECT_CODE = 3433;
    /**
     * Extra name used both for the keyword in the launching intent and for the keyword returned by
     * the search screen.
     */
    public static final String KEYWORD_KEY = "keyword";
    public static final int SEARCH_RESULT_OODE = 6542;
    public static final int REFRESH_READCNT_CODE=125122;
    LocationCache locationCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // initData must run before initTitle, since initTitle may write into where, which initData
        // creates.
        initData();
        initTitle();
        initRefreshView();
        initTopView();
    }

    private void initTitle() {
        this.locationCache = new LocationCache(this);
        // The extra may be absent; TextUtils.isEmpty treats null like an empty string, so the hint
        // and clear icon are set only for a real keyword.
        this.keyWords = getIntent().getStringExtra(KEYWORD_KEY);
        String goCityName = "";
        if (!TextUtils.isEmpty(this.keyWords)) {
            this.titleView.setEditHint(this.keyWords);
            this.titleView.setShowOrHideClearImg(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(goCityName)) {
            this.titleView.setCityName(goCityName + "出发");
            this.where.setGoCity(goCityName);
        } else {
            this.titleView.setCityName("全部");
        }
        this.titleView.registerTitleClickListener(new MainPage_HasUserCenterTitleView.OnTitleClickListener() {
            @Override
            public void onSelectCityName() {
                Intent intent = new Intent(Product_AllActivity.this, CityListUplinkActivity.class);
                startActivityForResult(intent, GO_CITY_SELECT_CODE);
            }

            @Override
            public void onSearch() {
                Intent intent = new Intent(Product_AllActivity.this, Product_SearchActivity.class);
                intent.putExtra(Product_SearchActivity.IS_INTENT, false);
                startActivityForResult(intent, SEARCH_RESULT_OODE);
            }

            @Override
            public void onEnterMessageCenter() {
                Intent intent=new Intent(Product_AllActivity.this,User_MessageCenterActivity.class);
                startActivityForResult(intent,REFRESH_READCNT_CODE);
            }

            @Override
            public void onClearSearchValue() {
                // Clearing resets keyWords to an empty string rather than null, then reloads from
                // page 1 without a keyword.
                titleView.setEditHint("");
                titleView.setShowOrHideClearImg(View.GONE);
                keyWords = "";
                xRefreshView.startRefresh();
            }
        });
    }

    private void initData() {
        AppUtils.onUmengRecordCnt(this,"搜索线路","searchLine");
        this.presenter = new GoodSPresenter();
        this.where = new LineWhereModel();
        this.adapter = new Product_AllAdapter(this);
        this.headView = new Message_NoContentHeadView(this);
        this.headView.setMessage("未搜索到结果!");
        this.headView.setDrawble(getResources().getDrawable(R.drawable.ico_no_search_result), null, null, null, 79, 95);
        this.headView.setTextColot(R.color.divider_color);
        // Header and footer are added with isSelectable false and before setAdapter, which older
        // Android releases require; they occupy list positions around the items.
        this.lv_product.addHeaderView(headView, null, false);
        this.canLikeView = new Line_CanLikeFootView(this);
        this.lv_product.addFooterView(canLikeView, null, false);
        this.lv_product.setHeaderDividersEnabled(false);
        this.lv_product.setFooterDividersEnabled(false);
        lv_product.setAdapter(this.adapter);
        this.headView.registerClearListener(new Message_NoContentHeadView.onClearListener() {
            @Override
            public void onClear() {
                // Discards the filter bar and builds a fresh one so its selections start over,
                // then resets the title city and the whole filter model before reloading; the
                // keyword is kept.
                ll_serch.removeAllViews();
                initTopView();
                titleView.setCityName("全部");
                where = new LineWhereModel();
                xRefreshView.startRefresh();
            }
        });
        lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the ListView's header-wrapping adapter, so position
                // already counts the header and maps to the right product.
                ProductModel item = (ProductModel) parent.getAdapter().getItem(position);
                // Without a detail URL the product is opened by id in the product detail screen;
                // otherwise its URL is loaded in the generic web view.
                if(TextUtils.isEmpty(item.getDetailUrl())){
                    Intent intent = new Intent(Product_AllActivity.this, Product_ProDetailWebViewActivity.class);
                    intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, item.getProId());
                    startActivity(intent);
                }else{
                    Intent intent=new Intent(Product_AllActivity.this,WebViewActivity.class);
                    intent.putExtra(WebViewActivity.URL_KEY,item.getDetailUrl());
                    startActivity(intent);
                }
            }
        });
    }

    public void initTopView() {
        this.topView = new ProductSearchTopView(this);
        this.topView.getGroupTypeList();
        this.ll_serch.addView(this.topView);
        this.topView.registerSearchListener(new ProductSearchTopView.OnSearchResultListener() {
            @Override
            public void onGroupTypeValue(String value) {
                // Each filter callback reloads only when the value differs from the stored one, so
                // picking the same option again sends no request; a null stored value counts as
                // different.
                if (!value.equals(where.getGroupType())) {
                    where.setGroupType(value);
                    xRefreshView.startRefresh();
                }
            }

            @Override
            public void onSortBy(String value) {
                if (!value.equals(orderBy)) {
                    orderBy = value;
                    xRefreshView.startRefresh();
                }
            }

            @Override
            public void onGetWhereValue(String lineQuality, String trafficType, String cityName) {
                // If any one of the three values changed, all three are stored and a single reload
                // follows.
                if (!lineQuality.equals(where.getLineQuality()) || !trafficType.equals(where.getTrafficType())
                        || !cityName.equals(where.getCityName())) {
                    where.setLineQuality(lineQuality);
                    where.setTrafficType(trafficType);
                    where.setCityName(cityName);
                    xRefreshView.startRefresh();
                }
            }

            @Override
            public void onDaysValue(String value) {
                if (!value.equals(where.getDays())) {
                    where.setDays(value);
                    xRefreshView.startRefresh();
                }
            }

            @Override
            public void setAlpha(float alpha) {
                lv_product.setAlpha(alpha);
            }

            @Override
            public void onselectCity() {
                Intent intent = new Intent(Product_AllActivity.this, CityListUplinkActivity.class);
                // The result updates the filter bar, not the title.
                startActivityForResult(intent, CITY_SELECT_CODE);
            }
        });
    }


    private void initRefreshView() {
        this.xRefreshView.setPullLoadEnable(true);
        this.xRefreshView.setPullRefreshEnable(true);
        this.xRefreshView.setAutoRefresh(true);
        this.xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onLoadMore(boolean isSlience) {

                getAllData();
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
                // Resetting before the fetch makes the request ask for page 1 and makes OnSuccess
                // replace the list instead of appending.
                pageNum = 1;
                getAllData();
            }
        });
    }

    /**
     * 根据条件获取线路
     */
    private void getAllData() {
        // pageNum is read both when the request is built and when the callback runs. For example,
        // a refresh returning 10 items hides the header, clears the adapter, adds the 10 and
        // leaves pageNum at 2. The next load-more then asks for page 2, and if that returns
        // nothing a toast appears while pageNum still becomes 3.
        this.presenter.getAllLineByWhere(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> t) {
                if (pageNum == 1) {
                    if (t.size() > 0) {
                        headView.hideHeadView();
                        canLikeView.showOrHideTag(View.GONE);
                        // Binding an empty list removes recommendations left in the footer by an
                        // earlier empty result.
                        canLikeView.onBindView(new ArrayList<ProductModel>());
                    } else {
                        // The header's clear button appears only when the filter model reports
                        // conditions; it then lets the user reset filters from the empty state.
                        headView.showOrHideClear(where.isHasWhere() ? View.VISIBLE : View.GONE);
                        headView.showHeadView();
                        canLikeView.showOrHideTag(View.VISIBLE);
                        getLikeLine();
                    }
                    // The adapter is cleared only for page 1, after the header and footer are
                    // updated and before the new items are added.
                    adapter.clear();
                } else {
                    if (!(t.size() > 0)) {
                        Toast.makeText(Product_AllActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.addList(t);
                adapter.notifyDataSetChanged();
                pageNum++;
                // Both are stopped because either a pull refresh or a load-more may have started
                // this request.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                // pageNum is left unchanged on failure, so the next load-more asks for the same
                // page again.
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token(), keyWords, pageNum, where, orderBy);
    }

    /**
     * Fills the footer with recommended items when a first page comes back empty; on failure the
     * footer keeps what it had and only the message is shown.
     */
    private void getLikeLine() {
        RecommendPresenter presen = new RecommendPresenter();
        presen.getRecommedLineList(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> productModelList) {
                canLikeView.onBindView(productModelList);
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, this, AppContext.getInstance().getUser_token(), LineWhereModel.CARE, new LineWhereModel(), 0);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.titleView.unRegisterReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case CITY_SELECT_CODE:
                // The filter-bar city is only relabelled here, with "全部" for an empty name; no
                // reload is started at this point.
                if (resultCode == RESULT_OK) {
                    String cityName = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    if(TextUtils.isEmpty(cityName)){
                        this.topView.setFilterCiyName("全部");
                    }else{
                        this.topView.setFilterCiyName(cityName);
                    }
                }
                break;
            case GO_CITY_SELECT_CODE:
                if (resultCode == RESULT_OK) {
                    // An empty name clears the departure city in the filter and shows "全部".
                    // Otherwise the name gets the "出发" suffix in the title, so a city X is shown
                    // as "X出发". Both cases reload from page 1.
                    String cityName = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    if(TextUtils.isEmpty(cityName)){
                        this.titleView.setCityName("全部");
                        this.where.setGoCity("");
                    }else{
                        this.titleView.setCityName(cityName+"出发");
                        this.where.setGoCity(cityName);
                    }
                    this.xRefreshView.startRefresh();
                }
                break;
            case SEARCH_RESULT_OODE:
                if (resultCode == RESULT_OK) {
                    // The returned keyword replaces the current one even when empty. The clear
                    // icon is only made visible here, never hidden.
                    String keyword = data.getStringExtra(KEYWORD_KEY);
                    this.keyWords=keyword;
                    if (!TextUtils.isEmpty(keyword)) {
                        this.titleView.setShowOrHideClearImg(View.VISIBLE);
                    }
                    this.titleView.setEditHint(keyword);
                    this.xRefreshView.startRefresh();
                }
                break;
            case REFRESH_READCNT_CODE:
                if(resultCode==RESULT_OK){
                    // The message count is rebound only when the message center returns RESULT_OK.
                    this.titleView.bindMsgCnt();
                }
                break;
        }
    }
}
