/*
 * Builds a scrolling first-page screen by stacking a banner, a two-entry menu, an ad block, a
 * purchase-demand list and a security-tips section into one LinearLayout. initView looks up the
 * views and creates the ad presenter. initData then sets up pull-to-refresh, creates the sections
 * and fires the banner, ad and demand requests. A pull reruns those three requests, and every
 * callback, success or failure, ends the refresh and load-more state. "More" taps from the menu
 * and the demand list go to one listener that the host registers. The tips section is attached but
 * never given data here.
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
import me.galrivel.abyty.data.model.SlideBannerImgModel;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.DemandWhereModel;
import me.galrivel.abyty.presenter.CpDictPresenter;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.Product_WebLoginByScanBarCodeActivity;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.firstpage.Common_AdView;
import me.galrivel.abyty.viewutils.control.firstpage.Common_TopSlideImgView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPageMenuView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPage_LocalDemandView;
import me.galrivel.abyty.viewutils.control.firstpage.SecurityTipsView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.refreshview.XScrollView;
import me.galrivel.abyty.viewutils.fragment.BaseFragment;

public class TicketMainFragment extends BaseFragment {
    XRefreshView xRefreshView;
    LinearLayout ll_root;
    TextViewExpand tv_scan;
    Common_TopSlideImgView topSlideImgView;
    Common_AdView adView;
    FirstPage_LocalDemandView demandView;
    FirstPageMenuView ticket_menuView;
    SecurityTipsView tipsView;
    /**
     * Created once in initView and reused by every ad request.
     */
    RecommendPresenter presenter;
    /**
     * Forwarded to by both sections without a null check, so the host must register it before
     * either can fire.
     */
    OnReadMoreDemandListener moreDemandListener;
    XScrollView xScrollView;

    @Override
    protected int setLayoutId() {
        // Shares its layout with ScenicMainFragment, so the same four view ids must exist in it.
        return R.layout.fragment_hotel_main;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        // Every field assigned here is dereferenced in initData, so this must run first.
        xRefreshView = rootView.findViewById(R.id.xRefreshViews);
        ll_root= rootView.findViewById(R.id.ll_root);
        tv_scan= rootView.findViewById(R.id.tv_scan);
        xScrollView=rootView.findViewById(R.id.xScrollView);
        presenter = new RecommendPresenter();
    }

    @Override
    protected void initData() {
        // Sections are created before the requests, since each success callback fills one of them.
        initRefreshView();
        addView();
        getLineBanner();
        getAdInfo();
        getDemand();
        tv_scan.setOnClickListener(listener);
    }

    private void addView() {
        topSlideImgView = new Common_TopSlideImgView(context);
        topSlideImgView.attachRoot(ll_root);

        ticket_menuView = new FirstPageMenuView(context);
        ticket_menuView.attachRoot(ll_root);
        ticket_menuView.setHeight(100);
        // The menu and demand sections share the host listener, so the host cannot tell which one
        // was tapped.
        ticket_menuView.registerMoreDemandListener(new FirstPageMenuView.OnReadMoreDemandListener() {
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

        // The tips section is only attached; nothing in this class fills or refreshes it.
        tipsView=new SecurityTipsView(context);
        tipsView.attachRoot(ll_root);



    }

    private void addMenuInfo() {
        List<List<MenuInfo>> menuInfoLsit = new ArrayList<>();
        // A single row of two entries, the same as the scenic fragment's row without its third
        // entry.
        List<MenuInfo> menuInfos = new ArrayList<>();
        MenuInfo m5 = new MenuInfo("switch", R.drawable.ico_new_demand, "最新采购");
        menuInfos.add(m5);
        MenuInfo m = new MenuInfo("me.galrivel.abyty.activity.hotel.firstpage_hotel_activity", R.drawable.ico_new_hotel_pay, "酒店直采");
        menuInfos.add(m);
        menuInfoLsit.add(menuInfos);
        ticket_menuView.fillData(menuInfoLsit);
    }

    /**
     * Handles only tv_scan; a click from any other view falls through the switch without effect.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_scan:
                    // Started without extras or a request code, so onActivityResult receives
                    // nothing from it.
                    Intent  intent=new Intent(context,Product_WebLoginByScanBarCodeActivity.class);

                    startActivity(intent);


                    break;
            }
        }
    };







    private void getLineBanner() {
        // Reads the current token on each call, so a refresh uses the token in effect at that
        // time.
        new CpDictPresenter().getSlideImgList(new IViewBase<List<SlideBannerImgModel>>() {
            @Override
            public void OnSuccess(List<SlideBannerImgModel> slideshowModels) {
                topSlideImgView.fillData(slideshowModels);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                // Failure still ends refresh and load-more, so the indicator is not left waiting
                // on this section.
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
        new PurchasePresenter().getAllPurcase(new IViewBase<List<BaseDemandModel>>() {
            @Override
            public void OnSuccess(List<BaseDemandModel> t) {
                demandView.fillData(t);
                // The ad callback scrolls to the same offset of 20, while the banner callback does
                // not scroll.
                xScrollView.smoothScrollTo(0, 20);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                // Failure uses AppUtils.showToast, while the other two callbacks build a Toast
                // directly.
                AppUtils.showToast(context, msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), "", 1, "1", "", new DemandWhereModel());
    }



    /**
     * 广告
     */
    private void getAdInfo() {
        // Goes through the shared presenter field, not a new instance.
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
        // Load-more is off and auto refresh is off, so after initData the data reloads only on a
        // pull.
        xRefreshView.setPullLoadEnable(false);
        //滑动下拉刷新
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(false);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // The same three requests as initData, called again on the existing sections.
                getLineBanner();
                getAdInfo();
                getDemand();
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
     * Keeps only the most recent listener passed in.
     */
    public void registerMoreDemandListener(OnReadMoreDemandListener moreDemandListener){
        this.moreDemandListener = moreDemandListener;
    }
    /**
     * Implemented by the host to react when the menu or the demand list asks for more demand
     * items.
     */
    public interface OnReadMoreDemandListener{
        void onMoreDemand();
    }
}
