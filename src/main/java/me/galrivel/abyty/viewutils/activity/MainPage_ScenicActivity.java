/*
 * Builds the scenic-spot home screen: a title bar with a city picker, and a scrolling column that
 * holds a banner carousel, an ad strip and three recommendation lists, all appended in code to one
 * container. onCreate fixes the order: refresh wiring, data objects, title, views, then five
 * independent network requests. Their callbacks fill the views, and each one stops the
 * pull-to-refresh indicator. The chosen city lives in the cityName field and in LocationCache
 * under SCENIC_LOCATION_KEY. The location dialog and the city-list result both write that cache
 * and then call startRefresh, which reruns the same five requests.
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
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.LocationInfo;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.data.model.SlideBannerImgModel;
import me.galrivel.abyty.presenter.CpDictPresenter;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.firstpage.Common_AdView;
import me.galrivel.abyty.viewutils.control.firstpage.Common_TopSlideImgView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_HasUserCenterTitleView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_RecommendScenicView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_Scenic_SelectedView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.refreshview.XScrollView;
import me.galrivel.abyty.viewutils.dialog.NormalDialog;

/**
 *  景点首页
 */
@ContentView(R.layout.activity_mainpage_hotel)
public class MainPage_ScenicActivity extends BaseActivity {
    /**
     * Request code for the city list screen; onActivityResult matches on it to read the picked
     * city.
     */
    public static final int CITY_SELECT_CODE=0x0D68;
    /**
     * Request code for the message center; a RESULT_OK return makes the title reload its unread
     * count.
     */
    public static final int REFRESH_READCNT_KEY=0x131B1A;
    @ViewInject(R.id.tv_title)
    MainPage_HasUserCenterTitleView titleView;

    //顶部轮播组件
    Common_TopSlideImgView topSlideImgView;
    //顶部广告栏
    Common_AdView adView;
    //特价精选组件
    MainPage_RecommendScenicView specialScenicView;
    //热门周边组件
    MainPage_RecommendScenicView hotArroundView;
    //精选景点组件
    MainPage_Scenic_SelectedView scenicSelectedView;

    //主内容区域
    @ViewInject(R.id.ll_root)
    protected LinearLayout llRoot;
    @ViewInject(R.id.xRefreshViews)
    protected XRefreshView xRefreshView;
    @ViewInject(R.id.xScrollView)
    XScrollView xScrollView;

    /**
     * One presenter instance is shared by the ad request and all three scenic list requests.
     */
    RecommendPresenter recommendPresenter;
    /**
     * Query filter that the list requests reassign and mutate; see getArroundScenicList for how
     * the three requests share it.
     */
    LineWhereModel where;
    /**
     * Device location read once in initData; it may be null, so every use checks it and its city
     * before reading.
     */
    BDLocation location;
    /**
     * City shown in the title and sent with the surrounding-spots request. It is set from the
     * cache, the dialog or the city list, and can be empty or null after the city list returns no
     * name.
     */
    String cityName;
    /**
     * Persists LocationInfo under SCENIC_LOCATION_KEY across launches; created in initData, so
     * nothing may read it before that call.
     */
    LocationCache locationCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @ViewInject fields; every later step touches them, so this must run right
        // after super.onCreate.
        ViewUtils.inject(this);
        initRefreshView();
        // initData must come before intiTitle and isShowLocationDialog, because both read
        // locationCache and location.
        initData();
        intiTitle();
        // The section views are created before the requests below, so the callbacks have views to
        // fill.
        addView();
        getLineBanner();
        getAdModel();
        getSpecialScenicList();
        getArroundScenicList();
        getScenicSelectList();
        // Runs last, after the title is set, because it may overwrite the title text with the
        // cached or default city.
        isShowLocationDialog();
    }

    private void intiTitle(){

        // The cached choice only picks the first title text; with no cache or an empty name, the
        // title falls back to 北京市.
        LocationInfo info= locationCache.getData(LocationCache.SCENIC_LOCATION_KEY);
        if(info!=null&& !TextUtils.isEmpty(info.getCityName())){
            this.cityName=info.getCityName();
        }
        else{
            this.cityName="北京市";
        }
        //设置定位名称
        titleView.setCityName(cityName);
        // Each title action opens another screen; only city selection and the message center
        // expect a result back.
        titleView.registerTitleClickListener(new MainPage_HasUserCenterTitleView.OnTitleClickListener() {
            @Override
            public void onSelectCityName() {
                Intent intent = new Intent(MainPage_ScenicActivity.this, CityListUplinkActivity.class);
                startActivityForResult(intent, CITY_SELECT_CODE);
            }

            public void onSearch(){
                Intent intent=new Intent(MainPage_ScenicActivity.this, Scenic_SearchActivity.class);
                startActivity(intent);
            }

            @Override
            public void onClearSearchValue() {

            }

            @Override
            public void onEnterMessageCenter() {
                Intent intent=new Intent(MainPage_ScenicActivity.this, User_MessageCenterActivity.class);
                startActivityForResult(intent,REFRESH_READCNT_KEY);
            }
        });

    }

    /**
     * Sections are appended to llRoot in attach order, which is their top-to-bottom order on
     * screen. The special and surrounding sections share one view class, and only the surrounding
     * one gets the orange tag and its own name.
     */
    private void addView(){
        //轮播图加入到容器中
        topSlideImgView = new Common_TopSlideImgView(this);
        topSlideImgView.attachRoot(llRoot);

        //广告轮播图加入到容器中
        adView = new Common_AdView(this);
        adView.attachRoot(llRoot);

        //特价门票
        specialScenicView = new MainPage_RecommendScenicView(this);
        specialScenicView.attachRoot(llRoot);
        //注册更多事件
        specialScenicView.registerMoreClickListener(new MainPage_RecommendScenicView.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                //友盟 记录点击
                AppUtils.onUmengRecordCnt(MainPage_ScenicActivity.this,"点击特价更多按钮","clickMoreSpecial");
                //跳转到特价界面
                Intent intent=new Intent(MainPage_ScenicActivity.this,Special_ScenicActivity.class);
                startActivity(intent);
            }
        });

        //热门周边
        hotArroundView = new MainPage_RecommendScenicView(this);
        hotArroundView.attachRoot(llRoot);
        //设置tag颜色
        hotArroundView.setTagColor(R.color.orange);
        //设置tag名称
        hotArroundView.setTagName("热门周边");
        //注册更多点击事件
        hotArroundView.registerMoreClickListener(new MainPage_RecommendScenicView.OnMoreClickListener() {
            @Override
            public void onMoreClick() {
                //友盟 记录
                AppUtils.onUmengRecordCnt(MainPage_ScenicActivity.this,"点击热门周边更多按钮","clickMoreAround");
                //获取热门周边更多跳转到选择的景点列表
                Intent intent=new Intent(MainPage_ScenicActivity.this,Scenic_AllListActivity.class);
                // The keyword is the device's located city, not the selected cityName; without a
                // located city an empty keyword is passed.
                if(location!=null&& !TextUtils.isEmpty(location.getCity())){
                    //使用定位获取的城市
                    intent.putExtra(Scenic_AllListActivity.KEYWORD_KEY,location.getCity());
                }else{
                    intent.putExtra(Scenic_AllListActivity.KEYWORD_KEY,"");
                }
                startActivity(intent);
            }
        });

        //精选景点
        scenicSelectedView=new MainPage_Scenic_SelectedView(this);
        scenicSelectedView.attachRoot(llRoot);
    }

    private void initData(){
        locationCache=new LocationCache(this);
        this.location=AbyRuntime.getInstance().getLocation();
        recommendPresenter = new RecommendPresenter();
        where=new LineWhereModel();
    }

    /**
     * 判断是否弹出定位城市对话框  判断的依据是上次定位的城市信息
     */
    private void isShowLocationDialog(){

        // There are three outcomes. With no cache, the dialog is shown. With a cache whose located
        // city differs from the current one, the dialog is also shown; for example, cached
        // locationCityName 上海市 and device now in 杭州市 gives a dialog. Otherwise the title is
        // restored from the cache. showLocationDialog does nothing without a located city, so with
        // a null location and no cache the title keeps the value from intiTitle.
        LocationInfo cacheLocation=locationCache.getData(LocationCache.SCENIC_LOCATION_KEY);
        //没有上次定位信息，直接弹框
        if(cacheLocation==null){
            showLocationDialog();
        }else{
            //上次定位的城市与本次定位的城市不同 则 弹出弹框
            if(location!=null&&!TextUtils.isEmpty(location.getCity())&&!location.getCity().equals(cacheLocation.getLocationCityName())){
                showLocationDialog();
            }else{
                //定位一致判断上次是否已配置信息 并重置
                if(cacheLocation.isSwitch()){
                    cityName=cacheLocation.getCityName();
                    //如果cityName为空这里给一个"全部"
                    if(TextUtils.isEmpty(cityName)){
                        titleView.setCityName("全部");
                    }else{
                        titleView.setCityName(cityName);
                    }
                }else{
                    //给一个值
                    cityName="北京市";
                    titleView.setCityName("北京市");
                }
            }
        }
    }

    /**
     * Prompts to switch to the located city. Both buttons store the current city as
     * locationCityName, so the same location does not prompt again on the next launch.
     */
    public void showLocationDialog() {
        final LocationInfo locationInfo=new LocationInfo();
        if (location != null && !TextUtils.isEmpty(location.getCity())) {
            final String city = location.getCity();
            // %S upper-cases the city text before it is inserted into the message.
            String msg = String.format("您当前定位到的城市为[%S]，是否切换到当前城市?", city);
            NormalDialog.Builder builder=new NormalDialog.Builder(this);
            builder.setTitle(AppUtils.richText(msg,city));
            locationInfo.setCityName(city);
            locationInfo.setLocationCityName(city);
            builder.setBigTitle("咕噜噜友情提醒");
            builder.setPositiveButton("确定", new NormalDialog.OnClickListener() {
                @Override
                public void onConfirmClick(DialogInterface dialog, int which) {
                    titleView.setCityName(city);
                    cityName=city;
                    // Confirm stores the located city as the chosen city with the switch flag set,
                    // then restarts loading so the surrounding list uses the new city.
                    locationInfo.setSwitch(true);
                    //保存到缓存中
                    locationCache.saveLocationInfo(LocationCache.SCENIC_LOCATION_KEY,locationInfo);
                    xRefreshView.startRefresh();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel keeps the previously chosen city name, or 北京市, but still records the
                    // new located city and clears the switch flag. The title and lists are left as
                    // they are.
                    LocationInfo cache=locationCache.getData(LocationCache.SCENIC_LOCATION_KEY);
                    if(cache!=null&&!TextUtils.isEmpty(cache.getCityName())){
                        locationInfo.setCityName(cache.getCityName());
                    }else{
                        locationInfo.setCityName("北京市");
                    }
                    locationInfo.setSwitch(false);
                    locationCache.saveLocationInfo(LocationCache.SCENIC_LOCATION_KEY,locationInfo);
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }

    /**
     * 获取门票线路图片
     */
    private void getLineBanner(){

        CpDictPresenter presenter = new CpDictPresenter();
        presenter.getSlideImgList(new IViewBase<List<SlideBannerImgModel>>() {
            @Override
            public void OnSuccess(List<SlideBannerImgModel> slideshowModels) {
                //填充数据
                topSlideImgView.fillData(slideshowModels);

                // All five requests stop both indicators on success and on failure, so the first
                // response to arrive ends the pull animation while the others may still be
                // pending.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        },this, AppContext.getInstance().getUser_token(), "4");
    }

    /**
     * 获取广告信息
     */

    private void getAdModel(){
        // Fills the ad strip; a failure only shows a toast and leaves the strip as it was.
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
        },this,AppContext.getInstance().getUser_token(),"4");
    }

    //获取特价推荐
    private void getSpecialScenicList(){
        where=new LineWhereModel();
        // The special-price list starts from a fresh filter with no city set.
        recommendPresenter.getRecommedScenicList(new IViewBase<List<ScenicModel>>() {
            @Override
            public void OnSuccess(List<ScenicModel> recommendSpecialModels) {
                specialScenicView.fillData(recommendSpecialModels);
                //显示或隐藏更多
                if(recommendSpecialModels.size()>0){
                    specialScenicView.shoOrHideMore(View.VISIBLE);
                }else{
                    specialScenicView.shoOrHideMore(View.GONE);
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
        },this,AppContext.getInstance().getUser_token(),LineWhereModel.SPECIAL,where,pageNum);
    }

    //获取热门周边
    private void getArroundScenicList(){
        where.setCityName(cityName);
        // The filter used here is the one created by getSpecialScenicList, with the city set on
        // it, so this method must run after that one. getScenicSelectList then points the field at
        // a new object and leaves this request's object as it is.
        recommendPresenter.getRecommedScenicList(new IViewBase<List<ScenicModel>>() {
            @Override
            public void OnSuccess(List<ScenicModel> recommendSpecialModels) {
                hotArroundView.fillData(recommendSpecialModels);
                //显示或隐藏更多
                if(recommendSpecialModels.size()>0){
                    hotArroundView.shoOrHideMore(View.VISIBLE);
                }else{
                    hotArroundView.shoOrHideMore(View.GONE);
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
        },this,AppContext.getInstance().getUser_token(),LineWhereModel.AROUND,where,pageNum);
    }

    //获取精选景点
    private void getScenicSelectList(){
        where=new LineWhereModel();
        // The quality list gets its own fresh filter with no city.
        recommendPresenter.getRecommedScenicList(new IViewBase<List<ScenicModel>>() {
            @Override
            public void OnSuccess(List<ScenicModel> recommendSpecialModels) {
                scenicSelectedView.fillData(recommendSpecialModels);

                //显示或隐藏更多
                if(recommendSpecialModels.size()>0){
                    scenicSelectedView.shoOrHideMore(View.VISIBLE);
                }else{
                    scenicSelectedView.shoOrHideMore(View.GONE);
                }
                //滚动回顶部
                xScrollView.smoothScrollTo(0,20);
                // After this list fills, the scroll target is y = 20 rather than 0.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        },this, AppContext.getInstance().getUser_token(), LineWhereModel.QUALITY, where, pageNum);
    }

    /**
     * pageNum is 0 for the first load and is set back to 0 before every pull refresh, so a refresh
     * always reloads the first page.
     */
    private int pageNum=0;

    /**
     * Only pull-to-refresh is enabled; load more and auto refresh are off, so onLoadMore has
     * nothing to do.
     */
    private void initRefreshView() {
        //限制是否加载更多
        xRefreshView.setPullLoadEnable(false);
        //限制是否刷新
        xRefreshView.setPullRefreshEnable(true);
        //设置自动刷新
        xRefreshView.setAutoRefresh(false);

        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 0;
                // The five fetches repeat onCreate's order, so the surrounding request still
                // receives the filter created by the special request.
                getLineBanner();
                getAdModel();
                getSpecialScenicList();
                getArroundScenicList();
                getScenicSelectList();
            }

            @Override
            public void onLoadMore(boolean isSlience) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both cases act only on RESULT_OK; any other result or request code is ignored.
        switch (requestCode){
            case CITY_SELECT_CODE:
                if(resultCode==RESULT_OK){
                    // An empty or missing name means all cities: the title shows 全部 and an empty
                    // name is cached. For example, picking 成都市 caches 成都市 with the switch set,
                    // updates cityName and triggers a refresh, so the surrounding list reloads for
                    // 成都市.
                    String cityName_=data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
                    //保存城市信息
                    LocationInfo locationInfo=locationCache.getData(LocationCache.SCENIC_LOCATION_KEY);
                    // The cached record is reused so its locationCityName survives. A new record
                    // has none, so on the next launch the location dialog appears if the device
                    // reports a city.
                    if(locationInfo==null){
                        locationInfo=new LocationInfo();
                    }
                    locationInfo.setSwitch(true);
                    if(TextUtils.isEmpty(cityName_)){
                        //设置全部
                        titleView.setCityName("全部");
                        locationInfo.setCityName("");
                    }
                    else{
                        titleView.setCityName(cityName_);
                        locationInfo.setCityName(cityName_);
                    }
                    //保存到缓存中
                    locationCache.saveLocationInfo(LocationCache.SCENIC_LOCATION_KEY,locationInfo);

                    // cityName takes the raw extra, so unlike the title text it can be empty or
                    // null.
                    cityName=cityName_;
                    //自动刷新
                    xRefreshView.startRefresh();
                }
                break;
            case REFRESH_READCNT_KEY:
                if(resultCode==RESULT_OK){
                    //重新绑定数据
                    titleView.bindMsgCnt();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the title's message receiver so that it does not outlive the activity.
        super.onDestroy();
        //取消消息广播接收器
        titleView.unRegisterReceiver();
    }
}
