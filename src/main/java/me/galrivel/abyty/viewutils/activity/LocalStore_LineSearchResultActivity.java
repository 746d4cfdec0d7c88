/*
 * Shows a paged, pull-to-refresh list of a store's line products matching a keyword, fetched
 * through GoodSPresenter.getLineListByCpId. initData reads the keyword and cpId from the launching
 * intent and sets up the list, its empty-result header and the filter view. initTitle binds the
 * title bar, and initRefreshView enables pull refresh, load-more and auto refresh; data is only
 * ever loaded from the refresh listener. getAllData reads pageNum, keyWords, cpId and the where
 * model on every request. The title clear button, the filter callbacks and the keyword returned
 * from LocalStore_LineSearchActivity all change that state and call startRefresh.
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

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.GoodSPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Product_AllAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_HasUserCenterTitleView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.searchTopView.ProductSearchTopView;

@ContentView(R.layout.activity_product_all)
public class LocalStore_LineSearchResultActivity extends BaseActivity {

    /**
     * Request codes, told apart in onActivityResult.
     */
    public final static int REFRESH_READCNT_CODE = 125122;
    public final static String KEYWORD_KEY="keyword";

    public static final int CITY_SELECT_CODE = 3432;
    public static final int SEARCH_RESULT_OODE = 6542;

    public static final String CPID_KEY_VALUE = "cpId";

    @ViewInject(R.id.titleView)
    MainPage_HasUserCenterTitleView titleView;

    @ViewInject(R.id.lv_product)
    ListView lv_product;

    @ViewInject(R.id.ll_serch)
    LinearLayout ll_serch;

    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;//刷新加载控件

    Product_AllAdapter adapter;//列表展示的适配器
    Message_NoContentHeadView headView;//无内容的情况下显示的headView
    GoodSPresenter presenter;
    ProductSearchTopView topView;
    /**
     * Next page to request. A value of 1 means a refresh that replaces the list, and it is
     * incremented after each successful load.
     */
    int pageNum=1;
    String cpId;
    String keyWords;
    String orderBy="1";
    LineWhereModel where;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initTitle();
        initRefreshView();
    }


    /**
     * initData must run first, because this reads keyWords from the intent to fill the title hint.
     */
    private  void initTitle(){

        if (!TextUtils.isEmpty(keyWords)) {
            titleView.setEditHint(keyWords);
            titleView.setShowOrHideClearImg(View.VISIBLE);
        }
        titleView.showOrHideCityName(View.GONE);
        titleView.registerTitleClickListener(new MainPage_HasUserCenterTitleView.OnTitleClickListener() {
            @Override
            public void onSelectCityName() {
            }

            @Override
            public void onSearch() {//产品搜索
                Intent intent=new Intent(LocalStore_LineSearchResultActivity.this, LocalStore_LineSearchActivity.class);
                intent.putExtra(LocalStore_LineSearchActivity.IS_INTENT,false);
                intent.putExtra(LocalStore_LineSearchActivity.CPID_KEY_VALUE,cpId);
                // Opens the keyword screen in return mode, with IS_INTENT false; its pick comes
                // back under SEARCH_RESULT_OODE.
                startActivityForResult(intent,SEARCH_RESULT_OODE);
            }

            @Override
            public void onEnterMessageCenter() {
                Intent intent=new Intent(LocalStore_LineSearchResultActivity.this, User_MessageCenterActivity.class);
                startActivityForResult(intent, REFRESH_READCNT_CODE);
            }

            // Drops the keyword, so the refresh that follows requests the list with an empty
            // keyword.
            @Override
            public void onClearSearchValue() {
                titleView.setEditHint("目的地/关键字");
                titleView.setShowOrHideClearImg(View.GONE);
                keyWords = "";
                xRefreshView.startRefresh();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData(){
        presenter=new GoodSPresenter();
        where=new LineWhereModel();
        cpId=getIntent().getStringExtra(CPID_KEY_VALUE);
        adapter=new Product_AllAdapter(this);
        headView=new Message_NoContentHeadView(this);
        keyWords = getIntent().getStringExtra(KEYWORD_KEY);
        headView.setMessage("未搜索到结果!");
        headView.setDrawble(getResources().getDrawable(R.drawable.ico_no_search_result), null, null, null, 79, 95);
        headView.setTextColot(R.color.divider_color);
        // The header is added before setAdapter and is not selectable. Because of it, the ListView
        // wraps the adapter, and getItem at the click handler goes through that wrapper, which
        // accounts for the header offset.
        lv_product.addHeaderView(headView,null,false);
        lv_product.setHeaderDividersEnabled(false);
         topView=new ProductSearchTopView(this);
        topView.getGroupTypeList();
        lv_product.setFooterDividersEnabled(false);
        lv_product.setAdapter(adapter);
        lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductModel item = (ProductModel) parent.getAdapter().getItem(position);
                Intent toDetail=new Intent(LocalStore_LineSearchResultActivity.this, Product_ProDetailWebViewActivity.class);
                toDetail.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY, item.getProId());
                startActivity(toDetail);
            }
        });
    }
    /**
     * Adds the filter view above the list. Each filter callback stores its value and calls
     * startRefresh, so the list reloads from page 1.
     */
    public  void initTopView(){
        ll_serch.addView(topView);
        topView.registerSearchListener(new ProductSearchTopView.OnSearchResultListener(){

            @Override
            public void onGroupTypeValue(String value) {
                where.setGroupType(value);
                xRefreshView.startRefresh();
            }

            @Override
            public void onSortBy(String value) {
                orderBy=value;
                xRefreshView.startRefresh();
            }

            @Override
            public void onGetWhereValue(String lineQuality, String trafficType, String cityName) {
                where.setLineQuality(lineQuality);
                where.setTrafficType(trafficType);
                where.setGoCity(cityName);
                xRefreshView.startRefresh();
            }

            @Override
            public void onDaysValue(String value) {
                where.setDays(value);
                xRefreshView.startRefresh();
            }

            @Override
            public void setAlpha(float alpha) {
                // Lets the filter view fade the list, for example while a filter panel is open
                // over it.
                lv_product.setAlpha(alpha);
            }

            @Override
            public void onselectCity() {
                Intent intent=new Intent(LocalStore_LineSearchResultActivity.this, CityListUplinkActivity.class);
                startActivityForResult(intent, CITY_SELECT_CODE);
            }
        });
    }
    /**
     * 初始化刷新
     */
    private void initRefreshView(){
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 before loading makes OnSuccess clear the adapter, so a
                // refresh replaces the list rather than appending to it.
                pageNum=1;
                getAllData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Uses the current pageNum, which the previous successful load has already
                // advanced.
                getAllData();
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }
    /**
     * Example: a refresh sets pageNum to 1. If it returns 10 items, the header is hidden, the
     * adapter is cleared, the 10 items are added and pageNum becomes 2. A following load-more
     * requests page 2 and appends. A later empty page shows a toast and still increments pageNum.
     * On failure pageNum stays the same, so the next load-more retries the same page.
     */
    private void getAllData() {
        presenter.getLineListByCpId(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> t) {
                if (pageNum == 1) {//下拉刷新
                    if (t.size() > 0) {
                        headView.hideHeadView();
                    } else {//下拉刷新无数据

                        headView.showHeadView();
                    }
                    adapter.clear();
                } else {
                    if(t.size()<=0){
                        Toast.makeText(LocalStore_LineSearchResultActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                }
                adapter.addList(t);
                adapter.notifyDataSetChanged();
                pageNum++;
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                // Both stop calls run on either outcome, so whichever gesture started the request,
                // refresh or load-more, is ended.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token(),keyWords,cpId,pageNum,where);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver the title view registered.
        titleView.unRegisterReceiver();
    }
    /**
     * Each branch reads the returned data only when resultCode is RESULT_OK; a cancelled child
     * screen changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REFRESH_READCNT_CODE:
                if (resultCode == RESULT_OK) {
                    titleView.bindMsgCnt();
                }
                break;
            case CITY_SELECT_CODE:
                if (resultCode == RESULT_OK) {
                    String cityName = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                   topView.setFilterCiyName(cityName);
                }
                break;
            case SEARCH_RESULT_OODE:
                if(resultCode==RESULT_OK){
                    String keyword=data.getStringExtra(KEYWORD_KEY);
                    // The search screen hands back the cpId this activity passed to it, so the
                    // store normally stays the same.
                    cpId=data.getStringExtra(LocalStore_LineSearchActivity.CPID_KEY_VALUE);
                    keyWords = keyword;
                    titleView.setEditHint(keyword);
                    if(!TextUtils.isEmpty(keyword)){
                        titleView.setShowOrHideClearImg(View.VISIBLE);
                    }
                    // Reloads from page 1 with the new keyword.
                    xRefreshView.startRefresh();
                }
                break;
        }
    }
}
