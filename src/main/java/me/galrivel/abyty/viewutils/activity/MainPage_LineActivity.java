/*
 * Builds the line-product home screen as a pull-to-refresh column in llRoot. The column holds a
 * banner, a theme menu, an ad image, destinations and three product lists: bargain, around the
 * chosen city, and selected. onCreate injects the views, creates the cache, presenter and location
 * snapshot, and resolves the departure city from LocationCache and the current location. It then
 * attaches the section views and fires seven independent requests, each of whose callbacks fills
 * one section. The departure city lives in cityName and is written into the shared LineWhereModel
 * only by getLineArround; it can change through the location dialog, the city list result or the
 * cached setting.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.DialogInterface;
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
import me.galrivel.abyty.data.cache.LocationCache;
import me.galrivel.abyty.data.model.AdvertisementModel;
import me.galrivel.abyty.data.model.HotThemeModel;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.LocationInfo;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.SlideBannerImgModel;
import me.galrivel.abyty.data.model.SysCityModel;
import me.galrivel.abyty.presenter.CpDictPresenter;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.firstpage.Common_AdView;
import me.galrivel.abyty.viewutils.control.firstpage.Common_TopSlideImgView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_HasUserCenterTitleView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_Line_DestinationView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_Line_MenuView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_Line_ProductView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_Line_SelectedView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;

@ContentView(R.layout.activity_mainpage_line)
public class MainPage_LineActivity extends BaseActivity {

    /**
     * Page index passed to the three product list requests; it starts at 0, and onRefresh resets
     * it to 0; nothing else in this class changes it.
     */
    private int pageNum = 0;
    /**
     * Request code for the message center, so onActivityResult can rebind the unread count when
     * that screen returns RESULT_OK.
     */
    public static final int REFRESH_READCNT_KEY = 1252122;

    /**
     * Request code matched in onActivityResult to apply the city picked in CityListUplinkActivity.
     */
    public static final int CITY_SELECT_CODE = 3432;// 选择城市

    @ViewInject(R.id.tv_title)
    MainPage_HasUserCenterTitleView titleView;
    @ViewInject(R.id.xRefreshViews)// 刷新视图
    protected XRefreshView xRefreshView;
    @ViewInject(R.id.ll_root)
    protected LinearLayout llRoot;
    Common_TopSlideImgView topSlideImgView;// 首页上的轮播图
    MainPage_Line_MenuView mainpageLineMenuView;// 小菜单，主题分类
    Common_AdView adView;// 广告位图片
    MainPage_Line_DestinationView destinationView;// 目的地
    MainPage_Line_ProductView bargainPriceLineView;// 特价
    MainPage_Line_ProductView arroundLineView;// 周边
    /**
     * Filled by getLineSelected with the QUALITY query.
     */
    MainPage_Line_SelectedView selectedLineView;

    LocationCache locationCache;// 定位信息缓存
    RecommendPresenter recommendPresenter;// 推荐
    /**
     * Read once from AbyRuntime in initData and never refreshed, so the dialog and the city
     * comparison use the position known when the activity opened.
     */
    BDLocation location;// baidu地址信息
    /**
     * An empty value is shown in the title as 全部 when it comes from the city list.
     */
    String cityName;// 当前城市名
    /**
     * Query model shared by the product requests; getLineBargainPrice and getLineSelected replace
     * it with a fresh instance, while getLineArround writes cityName into whichever instance is
     * current.
     */
    LineWhereModel where;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because initRefreshView and intiTitle use the injected
        // xRefreshView and titleView.
        ViewUtils.inject(this);
           initRefreshView();
        // initData creates locationCache, which intiTitle and isShowLocationDialog read, so it
        // must run before both.
        initData();
        intiTitle();
        // Runs before the requests, so its title and cityName override those set by intiTitle
        // before getLineArround reads cityName.
        isShowLocationDialog();
        // The section views must exist before the requests below, because each callback calls
        // fillData on its view.
        addView();
        getLineBanner();
        getLineTopic();
        getLineAdImg();
        getLineDestination();
        getLineBargainPrice();
        getLineArround();
        getLineSelected();
    }

    /**
     * FUNC:初始化标题
     */
    private void intiTitle() {
        // Falls back to 北京市 when nothing is cached or the cached name is empty; for example, an
        // empty cache gives the title 北京市出发.
        LocationInfo info = this.locationCache.getData(LocationCache.LINE_LOCATION_KEY);
        if (info != null && !TextUtils.isEmpty(info.getCityName())) {
            cityName = info.getCityName();
        } else {
            cityName = "北京市";
        }
        titleView.setCityName(cityName + "出发");
        // Choosing a city and opening the message center use request codes handled in
        // onActivityResult; search opens without a result, and clearing does nothing here.
        titleView.registerTitleClickListener(new MainPage_HasUserCenterTitleView.OnTitleClickListener() {

            @Override
            public void onSelectCityName() {
                Intent intent = new Intent(MainPage_LineActivity.this, CityListUplinkActivity.class);
                startActivityForResult(intent, CITY_SELECT_CODE);
            }

            @Override
            public void onSearch() {
                Intent intent = new Intent(MainPage_LineActivity.this, Product_SearchActivity.class);
                startActivity(intent);
            }

            @Override
            public void onEnterMessageCenter() {
                Intent intent = new Intent(MainPage_LineActivity.this, User_MessageCenterActivity.class);
                startActivityForResult(intent, REFRESH_READCNT_KEY);
            }

            @Override
            public void onClearSearchValue() {
            }
        });
    }

    /**
    * FUNC:是否显示地址提示框
    */
    private void isShowLocationDialog() {
        LocationInfo cacheLocation = this.locationCache.getData(LocationCache.LINE_LOCATION_KEY);
        // There are three cases. With no cached entry, the dialog is offered. With no usable
        // current city, or a current city equal to the cached located city, the cached choice is
        // kept. With a different current city, the dialog is offered again. For example, a cached
        // locationCityName of 上海市, a current city of 上海市 and isSwitch true restore the cached
        // cityName.
        if (cacheLocation == null) {
            showLocationDialog();
        } else if (location == null || TextUtils.isEmpty(location.getCity())
                || location.getCity().equals(cacheLocation.getLocationCityName())) {
            // isSwitch false is what the dialog's cancel button stores, and it leads to the fixed
            // 北京市. An empty cached name with isSwitch true comes from picking all in the city list
            // and shows 全部.
            if (cacheLocation.isSwitch()) {
                cityName = cacheLocation.getCityName();
                if (TextUtils.isEmpty(cityName)) {
                    this.titleView.setCityName("全部");
                } else {
                    this.titleView.setCityName(cityName + "出发");
                }
            } else {
                cityName = "北京市";
                this.titleView.setCityName("北京市出发");
            }
        } else {
            showLocationDialog();
        }
    }

    /**
     * FUNC:显示定位提醒
     */
    public void showLocationDialog() {
        // Created up front so both buttons save the same object; its locationCityName records the
        // located city, so isShowLocationDialog stops asking while the location stays the same.
        final LocationInfo locationInfo = new LocationInfo();
        // Without a located city no dialog appears and nothing is cached, so the title set earlier
        // stays.
        if (location != null && !TextUtils.isEmpty(location.getCity())) {
            // %S upper-cases its argument; Chinese city names are unaffected.
            String msg = String.format("您当前定位到的城市为[%S]，是否切换到当前城市?", location.getCity());
            NormalDialog.Builder builder = new NormalDialog.Builder(this);
            builder.setTitle(AppUtils.richText(msg, location.getCity()));
            locationInfo.setCityName(location.getCity());
            locationInfo.setLocationCityName(location.getCity());
            builder.setBigTitle("咕噜噜友情提醒");
            builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {

                @Override
                public void onConfirmClick(DialogInterface dialog, int which) {
                    // Accepting stores the located city with isSwitch true, then reloads only the
                    // around list, because getLineArround is the only request that writes cityName
                    // into its query.
                    titleView.setCityName(location.getCity() + "出发");
                    cityName = location.getCity();
                    locationInfo.setSwitch(true);
                    locationCache.saveLocationInfo(LocationCache.LINE_LOCATION_KEY, locationInfo);
                    getLineArround();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Declining keeps the previously cached city name, or 北京市, but still records
                    // the located city. The next launch at the same place therefore takes the
                    // cached branch without asking, and with isSwitch false that branch shows 北京市.
                    // The title and cityName are left unchanged here.
                    locationInfo.setSwitch(false);
                    LocationInfo info = locationCache.getData(LocationCache.LINE_LOCATION_KEY);
                    if (info != null && !TextUtils.isEmpty(info.getCityName())) {
                        locationInfo.setCityName(info.getCityName());
                    } else
                        locationInfo.setCityName("北京市");
                    locationCache.saveLocationInfo(LocationCache.LINE_LOCATION_KEY, locationInfo);
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    private void addView() {
        // Each section view is created and attached to llRoot in turn; these fields must be set
        // before any request callback calls fillData on them.
        topSlideImgView = new Common_TopSlideImgView(this);
        topSlideImgView.attachRoot(llRoot);
        mainpageLineMenuView = new MainPage_Line_MenuView(this);
        mainpageLineMenuView.attachRoot(llRoot);
        adView = new Common_AdView(this);
        adView.attachRoot(llRoot);
        destinationView = new MainPage_Line_DestinationView(this);
        destinationView.attachRoot(llRoot);
        bargainPriceLineView = new MainPage_Line_ProductView(this);
        bargainPriceLineView.attachRoot(llRoot);
        bargainPriceLineView.setTagName("爆款特价");
        bargainPriceLineView.setTagColor(R.color.light_red);
        bargainPriceLineView.registerMoreClickListener(new MainPage_Line_ProductView.OnMoreClickListener() {

            @Override
            public void onMoreClick() {
                // Passes a label and an event key to AppUtils.onUmengRecordCnt before opening the
                // bargain list screen.
                AppUtils.onUmengRecordCnt(MainPage_LineActivity.this, "点击特价更多按钮", "clickMoreSpecial");
                Intent intent = new Intent(MainPage_LineActivity.this, Special_LineActivity.class);
                startActivity(intent);
            }
        });
        arroundLineView = new MainPage_Line_ProductView(this);
        arroundLineView.attachRoot(llRoot);
        arroundLineView.setTagName("热门周边");
        arroundLineView.setTagColor(R.color.orange);
        arroundLineView.registerMoreClickListener(new MainPage_Line_ProductView.OnMoreClickListener() {

            @Override
            public void onMoreClick() {
                // Same pattern as the bargain button, with its own label and key, opening
                // Product_AllActivity.
                AppUtils.onUmengRecordCnt(MainPage_LineActivity.this, "点击热门周边更多按钮", "clickMoreAround");
                Intent intent = new Intent(MainPage_LineActivity.this, Product_AllActivity.class);
                startActivity(intent);
            }

        });
        selectedLineView = new MainPage_Line_SelectedView(this);
        selectedLineView.attachRoot(llRoot);
        
    }

    private void initData() {
        locationCache = new LocationCache(this);
        recommendPresenter = new RecommendPresenter();
        location = AbyRuntime.getInstance().getLocation();
        where = new LineWhereModel();
        // Starts empty; intiTitle sets it right after.
        cityName = "";
    }

    private void getLineBanner() {
        CpDictPresenter slideShowPresenter = new CpDictPresenter();
        slideShowPresenter.getSlideImgList(new IViewBase<List<SlideBannerImgModel>>() {

            @Override
            public void OnSuccess(List<SlideBannerImgModel> slideshowModels) {
                topSlideImgView.fillData(slideshowModels);
                // Every response, success or failure, stops both loading states, so the indicator
                // closes on the first of the seven responses rather than after all of them.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                // A failure shows the message and leaves the section's existing content as it was.
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, this, AppContext.getInstance().getUser_token(), "2");
    }

    private void getLineTopic() {
        recommendPresenter.getLineTopic(new IViewBase<List<HotThemeModel>>() {

            @Override
            public void OnSuccess(List<HotThemeModel> hotThemeModels) {
                mainpageLineMenuView.fillData(hotThemeModels);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, this, AppContext.getInstance().getUser_token(), "10");
    }

    private void getLineAdImg() {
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
        }, this, AppContext.getInstance().getUser_token(), "2");
    }

    private void getLineDestination() {
        recommendPresenter.getLineDestination(new IViewBase<List<SysCityModel>>() {

            @Override
            public void OnSuccess(List<SysCityModel> sysCityModels) {
                destinationView.fillData(sysCityModels);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, this, AppContext.getInstance().getUser_token());
    }

    private void getLineBargainPrice() {
        where= new LineWhereModel();
        recommendPresenter.getRecommedLineList(new IViewBase<List<ProductModel>>() {

            @Override
            public void OnSuccess(List<ProductModel> productModelList) {
                bargainPriceLineView.fillData(productModelList);

                // The more link shows only when the list has at least one item; an empty list
                // hides it.
                if (productModelList.size() > 0)
                    bargainPriceLineView.shoOrHideMore(View.VISIBLE);
                else
                    bargainPriceLineView.shoOrHideMore(View.GONE);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, this, AppContext.getInstance().getUser_token(), LineWhereModel.SPECIAL, where,
                pageNum);
    }

    private void getLineArround() {
        where.setCityName(cityName);
        recommendPresenter.getRecommedLineList(new IViewBase<List<ProductModel>>() {

            @Override
            public void OnSuccess(List<ProductModel> productModelList) {
                arroundLineView.fillData(productModelList);
                if (productModelList.size() > 0)
                    arroundLineView.shoOrHideMore(View.VISIBLE);
                else
                    arroundLineView.shoOrHideMore(View.GONE);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

        }, this, AppContext.getInstance().getUser_token(), LineWhereModel.AROUND, where,
                pageNum);
    }

    private void getLineSelected() {
        where = new LineWhereModel();
        recommendPresenter.getRecommedLineList(new IViewBase<List<ProductModel>>() {

            @Override
            public void OnSuccess(List<ProductModel> productModelList) {
                selectedLineView.fillData(productModelList);
                if(productModelList.size() > 0)
                    selectedLineView.shoOrHideMore(View.VISIBLE);
                else
                    selectedLineView.shoOrHideMore(View.GONE);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

        }, this, AppContext.getInstance().getUser_token(), LineWhereModel.QUALITY, where,
                pageNum);
    }

    private void initRefreshView() {
        // 只下拉刷新，不上拉加载
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        // No automatic refresh on start, since onCreate already issues every request directly.
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onRefresh() {
                // Each pull reloads the first page of the three product lists.
                pageNum = 0;
                getLineBanner();
                getLineTopic();
                getLineAdImg();
                getLineDestination();
                getLineBargainPrice();
                getLineArround();
                getLineSelected();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
    }

    /*
     * FUNC:回到活动页面时，所要处理的
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case CITY_SELECT_CODE:// 点击切换城市
            if (resultCode == RESULT_OK) {
                // This local shadows the field; it is copied into this.cityName below.
                String cityName = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                LocationInfo locationInfo = this.locationCache.getData(LocationCache.LINE_LOCATION_KEY);
                // A missing cache entry is created, so the choice still persists.
                if (locationInfo == null) {
                    locationInfo = new LocationInfo();
                }
                // A pick from the list always sets isSwitch true, so isShowLocationDialog later
                // restores this choice instead of falling back to 北京市. An empty pick shows 全部 and
                // stores an empty name.
                locationInfo.setSwitch(true);
                if (TextUtils.isEmpty(cityName)) {
                    titleView.setCityName("全部");
                    locationInfo.setCityName("");
                }
                else {
                    titleView.setCityName(cityName + "出发");
                    locationInfo.setCityName(cityName);
                }
                this.locationCache.saveLocationInfo(LocationCache.LINE_LOCATION_KEY, locationInfo);
                // cityName is assigned before startRefresh, so any reload it triggers sends the
                // new city with the around query.
                this.cityName = cityName;
                this.xRefreshView.startRefresh();
            }
            break;
        case REFRESH_READCNT_KEY:// 进入消息中心需刷新消息数量
            if (resultCode == RESULT_OK) {
                // Rebinds the unread count on the title view after the message center reports
                // RESULT_OK.
                this.titleView.bindMsgCnt();
            }
            break;

        default:
            break;
        }
    }

    /**
     * FUNC:清除接收者
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver held by the title view once the activity is destroyed.
        titleView.unRegisterReceiver();
    }
}
