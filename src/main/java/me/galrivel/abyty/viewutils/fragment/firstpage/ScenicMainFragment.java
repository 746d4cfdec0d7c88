/*
 * Builds a scrolling first-page screen by stacking five sections into one LinearLayout: a banner,
 * a three-entry menu, an ad block, a purchase-demand list and a list of newly published scenic
 * items. Each section is then filled from its own presenter request. initView looks up the refresh
 * view, scroll view, container and scan button. initData then sets up pull-to-refresh, creates the
 * sections and fires the four requests. Pulling down reruns the same four requests, and every
 * callback, success or failure, ends the refresh and load-more state, so the first request to
 * report back ends it. "More" taps in the menu or demand section are forwarded to one listener
 * that the host registers.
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
import me.galrivel.abyty.data.model.MenuInfo;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.data.model.SlideBannerImgModel;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.DemandWhereModel;
import me.galrivel.abyty.presenter.CpDictPresenter;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.presenter.ScenicPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Product_WebLoginByScanBarCodeActivity;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.firstpage.Common_AdView;
import me.galrivel.abyty.viewutils.control.firstpage.Common_TopSlideImgView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPageMenuView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPage_LocalDemandView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPage_ScenicMyPubScenicView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.refreshview.XScrollView;
import me.galrivel.abyty.viewutils.fragment.BaseFragment;

public class ScenicMainFragment extends BaseFragment {
    XRefreshView xRefreshView;
    LinearLayout ll_root;
    TextViewExpand tv_scan;
    Common_TopSlideImgView topSlideImgView;
    Common_AdView adView;
    FirstPage_LocalDemandView demandView;
    FirstPage_ScenicMyPubScenicView scenicView;
    FirstPageMenuView scenic_menuView;
    /**
     * Created once in initView and reused for every ad request, while the banner, demand and
     * scenic requests build a new presenter on each call.
     */
    RecommendPresenter presenter;
    /**
     * Set only through registerMoreDemandListener; the menu and demand sections forward to it
     * without a null check, so it must be registered before either section can fire.
     */
    OnReadMoreDemandListener moreDemandListener;
    XScrollView xScrollView;

    @Override
    protected int setLayoutId() {
        // Same layout as TicketMainFragment; initView expects it to contain xRefreshViews,
        // ll_root, tv_scan and xScrollView.
        return R.layout.fragment_hotel_main;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // All four view fields and the presenter are assigned here, and initData dereferences
        // every one of them, so this must run first.
        xRefreshView = rootView.findViewById(R.id.xRefreshViews);
        ll_root= rootView.findViewById(R.id.ll_root);
        tv_scan= rootView.findViewById(R.id.tv_scan);
        xScrollView=rootView.findViewById(R.id.xScrollView);
        presenter = new RecommendPresenter();
    }

    @Override
    protected void initData() {
        // addView must come before the requests, because every success callback fills a section
        // created there.
        initRefreshView();
        addView();
        getLineBanner();
        getAdInfo();
        getDemand();
        getNewPubLine();
        tv_scan.setOnClickListener(listener);
    }

    private void addView() {
        topSlideImgView = new Common_TopSlideImgView(context);
        topSlideImgView.attachRoot(ll_root);

        scenic_menuView = new FirstPageMenuView(context);
        scenic_menuView.attachRoot(ll_root);
        scenic_menuView.setHeight(100);
        // The menu and the demand section route their "more" event to the same host listener, so
        // the host cannot tell which one was tapped.
        scenic_menuView.registerMoreDemandListener(new FirstPageMenuView.OnReadMoreDemandListener() {
            @Override
            public void onMoreDemand() {
                moreDemandListener.onMoreDemand();
            }
        });
        // The menu is filled right after it is attached, before the later sections are created.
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

        scenicView = new FirstPage_ScenicMyPubScenicView(context);
        scenicView.attachRoot(ll_root);


    }

    private void addMenuInfo() {
        // The menu takes a list of rows; here a single row of three entries is built, each with a
        // target string, an icon and a label.
        List<List<MenuInfo>> menuInfoLsit = new ArrayList<>();
        List<MenuInfo> menuInfos = new ArrayList<>();
        MenuInfo m5 = new MenuInfo("switch", R.drawable.ico_new_demand, "最新采购");
        menuInfos.add(m5);
        MenuInfo m = new MenuInfo("me.galrivel.abyty.activity.hotel.firstpage_hotel_activity", R.drawable.ico_new_hotel_pay, "酒店直采");
        menuInfos.add(m);
        MenuInfo m4 = new MenuInfo("me.galrivel.abyty.activity.scenic_myagency", R.drawable.ico_new_my_pro, "我的产品");
        menuInfos.add(m4);
        menuInfoLsit.add(menuInfos);
        scenic_menuView.fillData(menuInfoLsit);
    }

    /**
     * Field initialiser; context is read only when a click happens. Only tv_scan is handled, so a
     * click from any other view falls through the switch and does nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_scan:
                    // Started with plain startActivity and no extras, so no result from this
                    // screen reaches onActivityResult.
                    Intent  intent=new Intent(context,Product_WebLoginByScanBarCodeActivity.class);

                    startActivity(intent);


                    break;
            }
        }
    };







    private void getLineBanner() {
        // The token is read from AppContext on every call, so a pull-to-refresh sends whatever
        // token is current at that moment.
        new CpDictPresenter().getSlideImgList(new IViewBase<List<SlideBannerImgModel>>() {
            @Override
            public void OnSuccess(List<SlideBannerImgModel> slideshowModels) {
                // Unlike the ad, demand and scenic success paths, the banner path does not scroll
                // the XScrollView.
                topSlideImgView.fillData(slideshowModels);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                // A failure still stops refresh and load-more, just as the success path does, so a
                // failed section does not hold the indicator open.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, context, AppContext.getInstance().getUser_token(), "1");
    }


    /**
     * 最新采购
     */
    protected void getDemand() {
        // Each call passes a new, empty DemandWhereModel and the same fixed arguments, so every
        // refresh sends an identical request.
        new PurchasePresenter().getAllPurcase(new IViewBase<List<BaseDemandModel>>() {
            @Override
            public void OnSuccess(List<BaseDemandModel> t) {
                demandView.fillData(t);
                // The ad and scenic callbacks scroll to the same offset of 20, so whichever of
                // them runs last leaves the view at that same point.
                xScrollView.smoothScrollTo(0, 20);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                // Failure here goes through AppUtils.showToast, whereas the other callbacks build
                // a Toast directly.
                AppUtils.showToast(context, msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), "", 1, "1", "", new DemandWhereModel());
    }

    /*
景区最新发布
 */
    public void getNewPubLine() {
        // Only this fragment loads newly published scenic items; TicketMainFragment puts a
        // security-tips section in this slot and makes three requests, not four.
        new ScenicPresenter().getFirstNewPubSceniclList(new IViewBase<List<ScenicModel>>() {
            @Override
            public void OnSuccess(List<ScenicModel> t) {
                scenicView.fillData(t);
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

    /**
     * 广告
     */
    private void getAdInfo() {
        // Uses the presenter field from initView rather than a fresh instance.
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


    private void initRefreshView() {
        // Load-more is disabled and auto refresh is off, so onLoadMore stays empty, and after the
        // first load in initData, data is reloaded only by a user pull.
        xRefreshView.setPullLoadEnable(false);
        //滑动下拉刷新
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Reruns the four requests without recreating the sections, so each existing
                // view's fillData is called again.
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
     * Holds one listener; a later call replaces the earlier one.
     */
    public void registerMoreDemandListener(OnReadMoreDemandListener moreDemandListener){
        this.moreDemandListener = moreDemandListener;
    }
    /**
     * Implemented by the host to react when the menu or the demand section asks to see more demand
     * items.
     */
    public interface OnReadMoreDemandListener{
        void onMoreDemand();
    }
}
