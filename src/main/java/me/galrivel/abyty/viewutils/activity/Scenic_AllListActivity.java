/*
 * Shows a paged, filterable list of scenic spots for an optional keyword passed in the intent, and
 * opens a spot's detail page on tap. The XRefreshView drives loading: a refresh resets pageNum to
 * 1 and calls getData, a load-more calls getData with the current page, and each successful
 * response advances pageNum. Filter callbacks from ScenicSearchTopView and the title bar change
 * the shared where, orderBy and keyWords values and then start a refresh, so every query is built
 * from that state. When the first page is empty, a no-result header and a list of recommended
 * spots are shown instead.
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
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.data.model.ScenicWhereModel;
import me.galrivel.abyty.presenter.GoodSPresenter;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Scenic_AllListAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.Scenic_CanLikeFootView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_HasUserCenterTitleView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.searchTopView.ScenicSearchTopView;

/**
 * 打开所有的景点列表
 */
@ContentView(R.layout.activity_scenic_all_list)
public class Scenic_AllListActivity extends BaseActivity{

    /**
     * Extra name for the search keyword, used both on the launching intent and on the result
     * returned by the search screen.
     */
    public static final String KEYWORD_KEY = "keyword";

    @ViewInject(R.id.tv_title)
    MainPage_HasUserCenterTitleView titleView;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv_scenic)
    ListView lv_scenic;
    Scenic_AllListAdapter adapter;
    GoodSPresenter presenter;
    @ViewInject(R.id.ll_where) LinearLayout ll_where;//查询条件栏
    ScenicSearchTopView filterView;//一些筛选的条件的存放处

    Message_NoContentHeadView headView;//无内容时的头部视图
    Scenic_CanLikeFootView canLikeFootView; //公用的可能喜欢控件

    /**
     * Next page to request; 1 means the following response replaces the list instead of extending
     * it.
     */
    int pageNum = 1;
    String orderBy = "1";//智能排序
    //搜索界面的请求码
    public static final int SEARCH_RESULT_OODE = 6542;
    String keyWords;
    /**
     * Filter conditions sent with every request; replaced by an empty one when the user clears
     * conditions.
     */
    ScenicWhereModel where;
    public static final int REFRESH_READCNT_KEY = 1252122;//更新消息数

    String  cityName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // initData must run first: it creates the presenter, where and keyWords, which the title,
        // the filter callbacks and the refreshes set up by initXrefreshView all use.
        initData();
        initTitle();
        initFilterView();//初始化筛选条件
        initXrefreshView();
    }

    private void initData(){
        //友盟统计
        AppUtils.onUmengRecordCnt(this,"搜索景点","searchScenic");
        presenter = new GoodSPresenter();
        where = new ScenicWhereModel();//初始化查询对象
        keyWords = getIntent().getStringExtra(KEYWORD_KEY);
        //初始化头部和底部
        headView = new Message_NoContentHeadView(this);
        canLikeFootView = new Scenic_CanLikeFootView(this);
        headView.setMessage("未搜索到结果!");
        headView.setDrawble(getResources().getDrawable(R.drawable.ico_no_search_result), null, null, null, 79, 95);
        headView.setTextColot(R.color.divider_color);
        lv_scenic.addHeaderView(headView,null,false);
        lv_scenic.setHeaderDividersEnabled(false);
        lv_scenic.addFooterView(canLikeFootView,null,false);
        lv_scenic.setFooterDividersEnabled(false);
        adapter = new Scenic_AllListAdapter(this);
        lv_scenic.setAdapter(adapter);

        //打开景点详情
        lv_scenic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the ListView's wrapping adapter that counts the header,
                // so position maps to the right ScenicModel without subtracting the header row.
                ScenicModel item = (ScenicModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(Scenic_AllListActivity.this, Scenic_DetailWebViewActivity.class);
                intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY,item.getsId());
                startActivity(intent);
            }
        });

        //清除条件的监听
        headView.registerClearListener(new Message_NoContentHeadView.onClearListener(){
            @Override
            public void onClear() {
                // The filter bar is rebuilt from scratch so its shown selections reset together
                // with where; orderBy and keyWords keep their values.
                ll_where.removeAllViews();
                initFilterView();
                where = new ScenicWhereModel();
                xRefreshView.startRefresh();
            }
        });
    }

    /**
     * 初始化筛选条件
     */
    private void initFilterView(){
        filterView = new ScenicSearchTopView(this);
        filterView.getFaceName();
        ll_where.addView(filterView);
        filterView.registerSearchListener(new ScenicSearchTopView.OnSearchResultListener() {
            //查询星级的返回值
            @Override
            public void onStarLevelValue(String value) {
                where.setsStarlevel(value);
                // Each filter change reloads the list so the query is sent again with the updated
                // where.
                xRefreshView.startRefresh();
            }

            //按照排序查询
            @Override
            public void onSortBy(String value) {
                orderBy = value;
                xRefreshView.startRefresh();
            }

            @Override
            public void onTopicList(List<String> values) {
                where.setsFaceName(values);
                xRefreshView.startRefresh();
            }

            @Override
            public void onPriceValue(FilterPriceModel value) {
                // The price range is sent as a two-item list, lower bound at index 0 and upper
                // bound at index 1.
                List<String> priceList = new ArrayList<String>();
                priceList.add(value.getLowerPrice());
                priceList.add(value.getHighPrice());
                where.setPriceList(priceList);
                xRefreshView.startRefresh();
            }

            @Override
            public void setAlpha(float value) {
                // Only changes the list's transparency; no query is changed or reloaded.
                lv_scenic.setAlpha(value);
            }
        });
    }

    /**
     * 初始化标题
     */
    private void initTitle(){
        // A keyword from the intent is shown as the search hint with a clear icon; the city name
        // is hidden on this screen either way.
        if(!TextUtils.isEmpty(keyWords)){
            titleView.setEditHint(keyWords);
            titleView.setShowOrHideClearImg(View.VISIBLE);
        }
        titleView.showOrHideCityName(View.GONE);
        titleView.registerTitleClickListener(new MainPage_HasUserCenterTitleView.OnTitleClickListener() {
            @Override
            public void onSelectCityName() {

            }

            @Override
            public void onSearch() {
                Intent intent = new Intent(Scenic_AllListActivity.this,Scenic_SearchActivity.class);
                // The search screen is opened for a result, and onActivityResult applies the
                // keyword it returns.
                intent.putExtra(Scenic_SearchActivity.IS_INTENT,false);
                startActivityForResult(intent, SEARCH_RESULT_OODE);
            }

            @Override
            public void onEnterMessageCenter() {
                Intent intent = new Intent(Scenic_AllListActivity.this, User_MessageCenterActivity.class);
                startActivityForResult(intent,REFRESH_READCNT_KEY);
            }

            @Override
            public void onClearSearchValue() {
                titleView.setEditHint("");
                titleView.setShowOrHideClearImg(View.GONE);
                // Reloads the list without a keyword while where and orderBy keep their current
                // values.
                keyWords = "";
                xRefreshView.startRefresh();
            }
        });
    }


    /**
     * 获取景点信息
     */
    private void getData(){
        presenter.getAllScenicList(new IViewBase<List<ScenicModel>>() {
            @Override
            public void OnSuccess(List<ScenicModel> t) {
                // Page 1 replaces the list: with results, the header and the recommendation tag
                // are hidden and the footer is bound to an empty list; with none, the header
                // shows, its clear button appears only if where has conditions, and
                // recommendations are fetched.
                if(pageNum == 1){
                    if(t.size()>0) {
                        headView.hideHeadView();//隐藏view
                        canLikeFootView.showOrHideTag(View.GONE);
                        canLikeFootView.onBindView(new ArrayList<ScenicModel>());
                    }
                    else {
                        if(where.isHasWhere()){
                            headView.showOrHideClear(View.VISIBLE);
                        } else {
                            headView.showOrHideClear(View.GONE);
                        }
                        canLikeFootView.showOrHideTag(View.VISIBLE);
                        headView.showHeadView();
                        getCanLikeHotel();
                    }
                    // Cleared only on page 1, so later pages append to what is already shown.
                    adapter.clear();
                }else{
                    if(t.size()<=0) Toast("暂无更多数据");
                }

                adapter.addAll(t);
                adapter.notifyDataSetChanged();
                // Advanced only on success, e.g. a refresh loads page 1 and leaves pageNum at 2
                // for the next load-more; an empty later page still advances it.
                pageNum++;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                // A failure leaves pageNum unchanged, so the next load-more asks for the same page
                // again; both spinners are stopped because either action may have started the
                // call.
                Toast(msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(),keyWords,pageNum,where,orderBy);
    }

    /**
     * 搜索到结果为空时获取推荐列表
     */
    private void getCanLikeHotel(){
        new RecommendPresenter().getRecommedScenicList(new IViewBase<List<ScenicModel>>() {
            @Override
            public void OnSuccess(List<ScenicModel> hotelModels) {
                // The recommended spots fill the footer below the empty-result header.
                canLikeFootView.onBindView(hotelModels);
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, this, AppContext.getInstance().getUser_token(),LineWhereModel.CARE, new LineWhereModel(), 0);
    }

    /**
     * 初始化界面刷新
     */
    private void initXrefreshView(){
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        // No getData call is made in onCreate; the first load relies on the view's auto refresh
        // reaching onRefresh.
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more uses pageNum as advanced by the last successful response.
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        titleView.unRegisterReceiver();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case SEARCH_RESULT_OODE:
                if(resultCode == RESULT_OK){
                    // With RESULT_OK the search screen must return the keyword under KEYWORD_KEY;
                    // an empty keyword still replaces the hint but does not show the clear icon.
                    String keyword = data.getStringExtra(KEYWORD_KEY);
                    keyWords = keyword;
                    if(!TextUtils.isEmpty(keyWords)){
                        titleView.setShowOrHideClearImg(View.VISIBLE);
                    }
                    titleView.setEditHint(keyword);
                    xRefreshView.startRefresh();
                }
                break;
            case REFRESH_READCNT_KEY:
                if(resultCode ==RESULT_OK){
                    // The message center is opened for a result so the unread count in the title
                    // can be refreshed on return.
                    titleView.bindMsgCnt();
                }
                break;
        }
    }
}
