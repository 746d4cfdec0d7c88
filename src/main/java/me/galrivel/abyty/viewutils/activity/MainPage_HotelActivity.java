/*
 * Hotel home page built from stacked views: it creates banner, search, theme, ad and three
 * hotel-list views, appends them to llRoot, then fills each one from its own request through
 * CpDictPresenter or RecommendPresenter. Every request callback, on success or failure, stops the
 * pull refresh, and a pull refresh reruns all six requests with pageNum reset. The shared where
 * filter and the cityName field feed the list requests. cityName changes when the search view
 * reports a location or when the city list returns a choice, and results from the message center
 * and city list come back through onActivityResult.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AbyRuntime;
import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.AdvertisementModel;
import me.galrivel.abyty.data.model.HotThemeModel;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.SlideBannerImgModel;
import me.galrivel.abyty.presenter.CpDictPresenter;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.firstpage.Common_AdView;
import me.galrivel.abyty.viewutils.control.firstpage.Common_TopSlideImgView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_HasUserCenterTitleView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_Hotel_SelectedView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_RecommendHotelView;
import me.galrivel.abyty.viewutils.control.mainpage.MianPage_HotelSearchView;
import me.galrivel.abyty.viewutils.control.mainpage.MianPage_Hotel_HotThemeView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * 首页 (酒店)
 */

@ContentView(R.layout.activity_mainpage_hotel)
public class MainPage_HotelActivity extends BaseActivity {

    MianPage_HotelSearchView hotelSearchView;//查酒控件
    Common_TopSlideImgView topSlideImgView;//banner控件
    Common_AdView adView;//广告
    MainPage_RecommendHotelView aroundHotelView;//热门周边
    MainPage_RecommendHotelView bargainPriceView;//特价限时
    MianPage_Hotel_HotThemeView hotThemeView;//主题风景
    MainPage_Hotel_SelectedView hotelSelectedView;//精选

    @ViewInject(R.id.tv_title)
    MainPage_HasUserCenterTitleView titleView;

    RecommendPresenter recommendPresenter;
    /**
     * Filter passed to the hotel-list requests. getBargainPriceList and getSelectHotelList each
     * replace it with a new object, while getHotAroundHotelList only sets the city on the object
     * held at that moment.
     */
    LineWhereModel where;
    /**
     * Location snapshot taken in initData and never reassigned afterwards; the more button of the
     * around list reads its city.
     */
    BDLocation location;
    /**
     * City for the around list. It starts as the default set in initData and is replaced by
     * onLocation or by a city-list result, which may be empty.
     */
    String cityName;
    public static final int REFRESH_READCNT_KEY = 1252122;    // 更新消息通知
    public static final int CITY_SELECT_CODE = 3432;//跳转到城市列表的请求码

    @ViewInject(R.id.ll_root)
    protected LinearLayout llRoot;

    @ViewInject(R.id.xRefreshViews)
    protected XRefreshView xRefreshView;

    /**
     * Sent as the page argument to all three hotel list requests. It is 0 on first load and is set
     * back to 0 on each pull refresh, so a refresh always reloads the first page.
     */
    private int pageNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // Order matters: the presenter from initData and the views from addView must exist before
        // the six requests below, because their callbacks fill those views.
        initRefreshView();//初始化刷新控件
        initData();
        intiTitle();//初始化标题栏
        addView();
        getLineBanner();//获取banner信息
        getHotThemeList();//获取风景列表
        getAdData();//获取广告
        getBargainPriceList();//获取特价限时
        getHotAroundHotelList();//获取热门周边
        getSelectHotelList();//获取精选
    }

    /**
     * 初始化标题栏
     */
    private void intiTitle(){
        // Hides the search input and shows a fixed title; a search tap opens Hotel_SearchActivity
        // instead.
        titleView.showOrHideInputView(View.GONE);
        titleView.showOrHideTitleName(View.VISIBLE);
        titleView.setTitleName("酒店");
        /** 注册标题栏点击事件*/
        titleView.registerTitleClickListener(new MainPage_HasUserCenterTitleView.OnTitleClickListener() {
            @Override
            public void onEnterMessageCenter() {//点击消息
                Intent intent = new Intent(
                        MainPage_HotelActivity.this,
                        User_MessageCenterActivity.class);
                // Started for a result so onActivityResult can refresh the unread count when the
                // message center returns RESULT_OK.
                MainPage_HotelActivity.this.startActivityForResult(intent,
                        REFRESH_READCNT_KEY);
            }

            @Override
            public void onSearch() {//点击搜索
                Intent intent = new Intent(MainPage_HotelActivity.this,Hotel_SearchActivity.class);
                startActivity(intent);
            }

            @Override
            public void onSelectCityName() {

            }

            @Override
            public void onClearSearchValue() {

            }
        });
    }

    /**
     * 添加控件到ll_root
     */
    private void addView() {
        /**添加TopSlideImgView*/
        topSlideImgView = new Common_TopSlideImgView(this);
        // Views appear in llRoot in the order they are attached here: banner, search, themes, ad,
        // bargain, around, then selected.
        topSlideImgView.attachRoot(llRoot);//添加到根布局

        /**添加查酒控件*/
        hotelSearchView = new MianPage_HotelSearchView(this);
        hotelSearchView.attachRoot(llRoot);//添加到根布局
        // Prefills the search view from the runtime location at the moment the view is built.
        hotelSearchView.fillData(AbyRuntime.getInstance().getLocation());
        hotelSearchView.registerSelectCityListener(new MianPage_HotelSearchView.onSelectCityListener() {
            @Override
            public void onSelectCity() {
                Intent intent = new Intent(MainPage_HotelActivity.this, CityListUplinkActivity.class);
                startActivityForResult(intent, CITY_SELECT_CODE);
            }

            @Override
            public void onLocation(String cityNames) {
                // Stores the reported city and reloads only the around list; the other sections
                // keep their current data.
                cityName = cityNames;
                getHotAroundHotelList();
            }
        });

        /**专题*/
        hotThemeView = new MianPage_Hotel_HotThemeView(this);
        hotThemeView.attachRoot(llRoot);

        /**广告*/
        adView = new Common_AdView(this);
        adView.attachRoot(llRoot);

        /**特价限时*/
        bargainPriceView = new MainPage_RecommendHotelView(this);
        bargainPriceView.attachRoot(llRoot);//添加到根布局中
        bargainPriceView.registerMoreClickListener(new MainPage_RecommendHotelView.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                AppUtils.onUmengRecordCnt(MainPage_HotelActivity.this,
                        "点击特价更多按钮", "clickMoreSpecial");
                Intent intent = new Intent(MainPage_HotelActivity.this, Special_HotelActivity.class);
                startActivity(intent);
            }
        });

        /**热门周边*/
        aroundHotelView = new MainPage_RecommendHotelView(this);
        aroundHotelView.attachRoot(llRoot);//添加到根布局中
        /**设置标签*/
        aroundHotelView.setTagName("热门周边");
        aroundHotelView.setTagColor(R.color.orange);
        /**标签点击后的动作*/
        aroundHotelView.registerMoreClickListener(new MainPage_RecommendHotelView.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                AppUtils.onUmengRecordCnt(MainPage_HotelActivity.this,
                        "点击热门周边更多按钮", "clickMoreAround");
                Intent intent = new Intent(MainPage_HotelActivity.this,Hotel_AllListActivity.class);
                // Falls back to an empty keyword when the snapshot is null or has no city; for
                // example, a null location sends KEYWORD_KEY as "".
                if ((location != null)&&!TextUtils.isEmpty(location.getCity())) {
                    intent.putExtra(Hotel_AllListActivity.KEYWORD_KEY, location.getCity());
                } else {
                    intent.putExtra(Hotel_AllListActivity.KEYWORD_KEY, "");
                }
                startActivity(intent);
            }
        });

        /**精选*/
        hotelSelectedView = new MainPage_Hotel_SelectedView(this);
        hotelSelectedView.attachRoot(llRoot);//添加到根布局中
    }

    /**
     * 初始化数据变量
     */
    private void initData() {
        recommendPresenter = new RecommendPresenter();
        where = new LineWhereModel();
        location = AbyRuntime.getInstance().getLocation();
        // Default city. The around request in onCreate uses this value unless onLocation has
        // already replaced it.
        cityName = "北京市";
    }

    /**
     * 获取banner
     */
    private void getLineBanner() {
        CpDictPresenter cpDictPresenter = new CpDictPresenter();
        cpDictPresenter.getSlideImgList(new IViewBase<List<SlideBannerImgModel>>() {
            @Override
            public void OnSuccess(List<SlideBannerImgModel> slideshowModels) {
                topSlideImgView.fillData(slideshowModels);
                // All six callbacks stop both refresh and load-more, so the indicator ends with
                // the first response that arrives, not with the last one.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, this, AppContext.getInstance().getUser_token(), "3");
    }

    /**
     * 获取风景列表
     */
    private void getHotThemeList() {

        recommendPresenter.getLineTopic(new IViewBase<List<HotThemeModel>>() {
            @Override
            public void OnSuccess(List<HotThemeModel> hotThemeModels) {
                hotThemeView.fillData(hotThemeModels);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, MainPage_HotelActivity.this, AppContext.getInstance().getUser_token(), "40");
    }

    /**
     * 获取广告
     */
    private void getAdData() {
        recommendPresenter.getAdInfo(new IViewBase<AdvertisementModel>() {
            @Override
            public void OnSuccess(AdvertisementModel advertisementModel) {
                adView.fillData(advertisementModel);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, this, AppContext.getInstance().getUser_token(), "3");
    }

    /**
     * 获取特价限时列表
     */
    private void getBargainPriceList() {

        where = new LineWhereModel();

        recommendPresenter.getRecommedHotelList(new IViewBase<List<HotelModel>>() {
            @Override
            public void OnSuccess(List<HotelModel> hotelModels) {
                bargainPriceView.fillData(hotelModels);
                // The more button shows only for a non-empty list and is hidden for an empty one;
                // the other two lists follow the same rule.
                if (hotelModels.size() > 0){
                    bargainPriceView.shoOrHideMore(View.VISIBLE);
                }else {
                    bargainPriceView.shoOrHideMore(View.GONE);
                }
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, MainPage_HotelActivity.this, AppContext.getInstance().getUser_token(), LineWhereModel.SPECIAL, where, pageNum);
    }

    /**
     * 获取热门周边列表
     */
    private void getHotAroundHotelList() {
        where.setCityName(cityName);
        recommendPresenter.getRecommedHotelList(new IViewBase<List<HotelModel>>() {
            @Override
            public void OnSuccess(List<HotelModel> hotelModels) {
                aroundHotelView.fillData(hotelModels);

                if (hotelModels.size() > 0){
                    aroundHotelView.shoOrHideMore(View.VISIBLE);
                }else {
                    aroundHotelView.shoOrHideMore(View.GONE);
                }
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, MainPage_HotelActivity.this, AppContext.getInstance().getUser_token(), LineWhereModel.AROUND, where,pageNum);
    }

    /**
     * 获取精选列表
     */
    private void getSelectHotelList() {
        where = new LineWhereModel();
        recommendPresenter.getRecommedHotelList(new IViewBase<List<HotelModel>>() {
            @Override
            public void OnSuccess(List<HotelModel> hotelModels) {
                hotelSelectedView.fillData(hotelModels);
                if (hotelModels.size() > 0){
                    hotelSelectedView.shoOrHideMore(View.VISIBLE);
                }else {
                    hotelSelectedView.shoOrHideMore(View.GONE);
                }
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, MainPage_HotelActivity.this, AppContext.getInstance().getUser_token(), LineWhereModel.QUALITY, where, pageNum);
    }

    /**
     * 初始化刷新控件
     */
    private void initRefreshView(){
        // Only pull-down refresh is on; load-more and auto refresh are off, and onLoadMore is left
        // empty.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // pageNum is reset before the requests because each list request reads it at the
                // moment it is called.
                pageNum = 0;
                getLineBanner();
                getHotThemeList();
                getAdData();
                getBargainPriceList();//获取特价限时
                getHotAroundHotelList();//获取热门周边
                getSelectHotelList();//获取精选
            }

            @Override
            public void onLoadMore(boolean isSlience) {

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REFRESH_READCNT_KEY:
                // The message count is rebound only when the message center returned RESULT_OK.
                if (resultCode == RESULT_OK) {
                    //MSG数量统计
                    titleView.bindMsgCnt();
                }
                break;
            case CITY_SELECT_CODE:
                if (resultCode == RESULT_OK) {
                    // This local shadows the field, which is updated below through this.cityName.
                    String cityName = data
                            .getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    // An empty or missing choice shows a fixed placeholder as the destination, but
                    // the empty value is still stored in cityName and set on the filter by the
                    // next around request.
                    if(TextUtils.isEmpty(cityName) ){
                        hotelSearchView.setDestination("不限");
                    }else {
                        hotelSearchView.setDestination(cityName);
                    }
                    this.cityName = cityName;
                    // Starts a refresh from code so the sections can be reloaded with the new
                    // city.
                    xRefreshView.startRefresh();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        titleView.unRegisterReceiver();
    }
}
