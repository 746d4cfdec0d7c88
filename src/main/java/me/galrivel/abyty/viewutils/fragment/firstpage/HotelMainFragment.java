/*
 * Builds a scrolling hotel-side first page from stacked section views and fills each section from
 * its own network request. initView looks up the refresh container, the root LinearLayout that the
 * sections attach to, the scan button and the scroll view. initData then sets up pull-to-refresh,
 * creates the sections and starts four independent requests: banner, ad, demand list and newly
 * published hotels. Every callback stops the refresh indicator on success and failure alike, so a
 * pull ends as soon as any one request answers. "More demand" taps from the menu and the demand
 * list are forwarded to a listener that the host must register beforehand.
 */
package me.galrivel.abyty.viewutils.fragment.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.AdvertisementModel;
import me.galrivel.abyty.data.model.HotelModel;
import me.galrivel.abyty.data.model.MenuInfo;
import me.galrivel.abyty.data.model.SlideBannerImgModel;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.DemandWhereModel;
import me.galrivel.abyty.presenter.CpDictPresenter;
import me.galrivel.abyty.presenter.HotelPresenter;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Product_WebLoginByScanBarCodeActivity;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.firstpage.Common_AdView;
import me.galrivel.abyty.viewutils.control.firstpage.Common_TopSlideImgView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPageMenuView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPage_HotelMyPubHotelView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPage_LocalDemandView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.refreshview.XScrollView;
import me.galrivel.abyty.viewutils.fragment.BaseFragment;

/**
 * 酒店端首页
 */
public class HotelMainFragment extends BaseFragment{
    TextViewExpand tv_scan;
    LinearLayout ll_root;
    XRefreshView xRefreshView;
    XScrollView xScrollView;
    RecommendPresenter presenter;
    /**
     * Shared click handler. Only the scan button's id is matched, and it opens the barcode-scan
     * activity; any other id falls through the switch and does nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            switch (v.getId())
            {
                case R.id.tv_scan:
                    Intent intent = new Intent(context, Product_WebLoginByScanBarCodeActivity.class);
                    startActivity(intent);
                    break;
            }

        }
    };

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_hotel_main;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        xRefreshView  = (XRefreshView) rootView.findViewById(R.id.xRefreshViews);
        ll_root=(LinearLayout) rootView.findViewById(R.id.ll_root);
        tv_scan = (TextViewExpand)rootView.findViewById(R.id.tv_scan);
        xScrollView = (XScrollView) rootView.findViewById(R.id.xScrollView);
        // Kept as a field because getAdInfo uses it, including on every refresh. The other
        // requests create a new presenter on each call.
        presenter = new RecommendPresenter();

    }

    @Override
    protected void initData() {
        initRefreshView();
        // addView must run before the four requests below, because their callbacks write into the
        // section fields it creates.
        addView();
        getLineBanner();
        getAdInfo();
        getDemand();
        getNewPubLine();

        tv_scan.setOnClickListener(listener);
    }


    /**
     * Section views, assigned in addView and null before it runs. The request callbacks and the
     * refresh handler fill them with data.
     */
    Common_TopSlideImgView topSlideImgView;
    FirstPageMenuView hotel_menuView;
    Common_AdView adView;
    FirstPage_LocalDemandView demandView;
    FirstPage_HotelMyPubHotelView hotelView;

    /**
     * Each section is attached to ll_root in the order of these calls: banner, menu, ad, demand
     * list, then published hotels.
     */
    private void addView() {
        topSlideImgView = new Common_TopSlideImgView(context);
        topSlideImgView.attachRoot(ll_root);
        hotel_menuView = new FirstPageMenuView(context);
        hotel_menuView.attachRoot(ll_root);
        hotel_menuView.setHeight(100);
        // The forward does not check moreDemandListener for null, so registerMoreDemandListener
        // has to be called before the user can tap this menu's "more" action.
        hotel_menuView.registerMoreDemandListener(new FirstPageMenuView.OnReadMoreDemandListener() {
            @Override
            public void onMoreDemand() {
                moreDemandListener.onMoreDemand();
            }
        });
        addMenuInfo();

        adView = new Common_AdView(context);
        adView.attachRoot(ll_root);
        demandView = new FirstPage_LocalDemandView(context);
        demandView.attachRoot(ll_root);
        demandView.registerMoreDemandListener(new FirstPage_LocalDemandView.OnReadMoreDemandListener() {
            @Override
            public void onMoreDemand() {
                moreDemandListener.onMoreDemand();
            }
        });
        hotelView = new FirstPage_HotelMyPubHotelView(context);
        hotelView.attachRoot(ll_root);
    }

    private void addMenuInfo()
    {
        // The outer list holds groups of menu entries, and this page uses a single group of three.
        // Each MenuInfo pairs a target string with an icon and a label, and FirstPageMenuView
        // decides how the string is used.
        List<List<MenuInfo>> menuInfoLsit = new ArrayList<>();
        List<MenuInfo> menuInfos = new ArrayList<>();
        MenuInfo menuInfo = new MenuInfo("switch",R.drawable.ico_new_demand,"最新采购");
        menuInfos.add(menuInfo);
        MenuInfo menuInfo2 = new MenuInfo("me.galrivel.abyty.activity.hotel.firstpage_hotel_activity", R.drawable.ico_new_hotel_pay,"酒店直采");
        menuInfos.add(menuInfo2);
        MenuInfo menuInfo3 = new MenuInfo("me.galrivel.abyty.activity.hotel_myagency",R.drawable.ico_new_my_pro,"我的产品");
        menuInfos.add(menuInfo3);

        menuInfoLsit.add(menuInfos);

        hotel_menuView.fillData(menuInfoLsit);
    }

    private void getLineBanner()
    {
        CpDictPresenter presenter = new CpDictPresenter();
        // Fills the top banner. Unlike the other three callbacks, this one does not scroll the
        // page after filling.
        presenter.getSlideImgList(new IViewBase<List<SlideBannerImgModel>>() {
            @Override
            public void OnSuccess(List<SlideBannerImgModel> slideshowModels) {

                topSlideImgView.fillData(slideshowModels);
                // Stopping both indicators here and in every other callback means the first
                // response of a refresh clears the spinner, even while other sections are still
                // loading.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();

            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }
                , context
                , AppContext.getInstance().getUser_token()
                ,"1");
    }
    /**获取最新采购demand
     * */
    protected void getDemand() {
        PurchasePresenter purchasePresenter = new PurchasePresenter();
        // Requests the latest purchase demands with the user token, fixed paging and type
        // arguments, and an empty DemandWhereModel that has no conditions set.
        purchasePresenter.getAllPurcase(new IViewBase<List<BaseDemandModel>>() {
            @Override
            public void OnSuccess(List<BaseDemandModel> baseDemandModels) {


                demandView.fillData(baseDemandModels);
                // Scrolls to y = 20 after the section is filled. The ad and hotel callbacks do the
                // same, so the final position follows whichever of them answers last.
                xScrollView.smoothScrollTo(0, 20);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();

            }

            @Override
            public void OnFailed(String msg) {
                // Failure text goes through AppUtils.showToast here, while the other callbacks
                // build a Toast directly. Both paths show the server message.
                AppUtils.showToast(context, msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        },
                AppContext.getInstance().getUser_token(),"",1,"1","",new DemandWhereModel());


    }

    /**
     * Loads the newest published hotels into hotelView, identified only by the user token.
     */
    public void getNewPubLine() {
        HotelPresenter presenter = new HotelPresenter();
        presenter.getFirstNewPubHotelList(new IViewBase<List<HotelModel>>() {
            @Override
            public void OnSuccess(List<HotelModel> hotelModels) {

                hotelView.fillData(hotelModels);

                xScrollView.smoothScrollTo(0, 20);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token());

    }


    private void getAdInfo()
    {

        // Depends on the presenter field created in initView, so initView must have run first.
        presenter.getAdInfo(new IViewBase<AdvertisementModel>() {
            @Override
            public void OnSuccess(AdvertisementModel advertisementModel) {

                adView.fillData(advertisementModel);
                xScrollView.smoothScrollTo(0, 20);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();

            }

            @Override
            public void OnFailed(String msg) {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

            }
        }, context, AppContext.getInstance().getUser_token(), "1");
    }

    /**
     * Pull-down refresh is on, pull-up loading is off, and no refresh starts on its own. Only
     * onRefresh does any work.
     */
    private void initRefreshView()
    {
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Reruns the four requests on the existing sections without rebuilding them, so
                // each fillData receives fresh data for views already on screen.
                getLineBanner();
                getAdInfo();
                getDemand();
                getNewPubLine();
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
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Callback that the host implements to react when a section asks to show more demands.
     */
    public interface OnReadMoreDemandListener {
         void onMoreDemand();
    }

    /**
     * Null until registerMoreDemandListener is called. Both section listeners in addView read it
     * when a tap arrives.
     */
    OnReadMoreDemandListener moreDemandListener;
    public void  registerMoreDemandListener(OnReadMoreDemandListener listener){
        this. moreDemandListener=listener;
    }
}
