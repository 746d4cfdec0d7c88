/*
 * Builds the group home page as a stack of sections inside a pull-to-refresh scroll view and fills
 * each section from its own server request. initData attaches the section views to ll_root first,
 * then fires seven independent requests. Each request's callbacks fill one section and stop the
 * refresh and load-more indicators. A pull refresh resets pageNum and reissues the same seven
 * requests, refilling the existing sections. The search and scan buttons share one click listener
 * that opens the matching activity.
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
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.MenuInfo;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.data.model.SlideBannerImgModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.CpDictPresenter;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.FirstPage_SearchActivity;
import me.galrivel.abyty.viewutils.activity.Product_WebLoginByScanBarCodeActivity;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.firstpage.Common_AdView;
import me.galrivel.abyty.viewutils.control.firstpage.Common_TopSlideImgView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPageMenuView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPage_Group_InterestLineView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPage_Group_RecommendHotelView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPage_Group_RecommendLineView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPage_Group_RecommendLocalView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPage_Group_RecommendScenicView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.refreshview.XScrollView;
import me.galrivel.abyty.viewutils.fragment.BaseFragment;

/**
 * 第一个界面-团队
 */
public class GroupMainFragment extends BaseFragment {

    XRefreshView xRefreshView;
    LinearLayout ll_root;
    TextViewExpand tv_scan;
    TextViewExpand tv_search;
    XScrollView xScrollView;

    /**
     * 线路广告图入口
     */
    Common_TopSlideImgView topSlideImgView;
    /**
     * 快速预订入口
     */
    FirstPageMenuView group_menuView;
    /**
     * 广告入口
     */
    Common_AdView adView;
    /**
     * 推荐线路
     */
    FirstPage_Group_RecommendLineView recommendLineView;
    /**
     * 推荐当地人/管家
     */
    FirstPage_Group_RecommendLocalView recommendLocalView;
    /**
     * 推荐酒店
     */
    FirstPage_Group_RecommendHotelView recommendHotelView;
    /**
     * 推荐门票
     */
    FirstPage_Group_RecommendScenicView recommendScenicView;
    /**
     * 猜你喜欢
     */
    FirstPage_Group_InterestLineView interestLineView;
    /**
     * Shared by six of the seven section requests. The banner request builds its own
     * CpDictPresenter instead.
     */
    RecommendPresenter presenter;

    /**
     * Default filter object passed unchanged to the line, hotel, scenic and interest requests.
     * Nothing in this class modifies it after creation.
     */
    LineWhereModel where;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_group_main;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        xRefreshView = (XRefreshView) rootView.findViewById(R.id.xRefreshViews);
        ll_root = (LinearLayout) rootView.findViewById(R.id.ll_root);
        tv_scan = (TextViewExpand) rootView.findViewById(R.id.tv_scan);
        tv_search =(TextViewExpand) rootView.findViewById(R.id.tv_search);
        xScrollView = (XScrollView)rootView.findViewById(R.id.xScrollView);

        // initData uses both presenter and where, so they must exist before it runs.
        presenter = new RecommendPresenter();
        where = new LineWhereModel();
    }

    @Override
    protected void initData() {
        initRefreshView();
        // addView must run before any request, because the callbacks write into the section fields
        // it assigns. A response reaching a field that is still null would throw.
        addView();
        getLineBanner();
        // Each loader reads pageNum at call time. It is 0 here and stays 0, since nothing in this
        // class ever raises it.
        getReommendLine();
        getAdInfo();
        getRecommendLocal();
        getRocommendHotel();
        getRecommendScenic();
        getInterestLine();
        // Both buttons share the one listener, which dispatches on view id.
        tv_scan.setOnClickListener(listener);
        tv_search.setOnClickListener(listener);
    }

    /**
     * Created with the fragment, so it exists before initData registers it. intent is assigned per
     * case, and a click from any other view id leaves it null and starts nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()){
                case R.id.tv_search:
                    //统计 点击搜索框，点击次数
                    AppUtils.onUmengRecordCnt(context,"点击搜索框","clickSeachBox");
                    intent = new Intent(context, FirstPage_SearchActivity.class);
                    startActivity(intent);
                    break;
                case R.id.tv_scan:
                    intent = new Intent(context, Product_WebLoginByScanBarCodeActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };


    /**
     * The page passed to every recommend request. It is 0 on first load and is set back to 0 on
     * each pull refresh, so a refresh always reloads the first page.
     */
    private int pageNum = 0;

    /**
     * Each section is built with the fragment's context and attached to ll_root in this order. The
     * menu is filled right after it is attached, because its items are fixed and need no request.
     */
    private void addView(){
        topSlideImgView = new Common_TopSlideImgView(context);
        topSlideImgView.attachRoot(ll_root);

        group_menuView = new FirstPageMenuView(context);
        group_menuView.attachRoot(ll_root);
        addMenuInfo();

        adView = new Common_AdView(context);
        adView.attachRoot(ll_root);

        recommendLineView = new FirstPage_Group_RecommendLineView(context);
        recommendLineView.attachRoot(ll_root);

        recommendLocalView = new FirstPage_Group_RecommendLocalView(context);
        recommendLocalView.attachRoot(ll_root);

        recommendHotelView = new FirstPage_Group_RecommendHotelView(context);
        recommendHotelView.attachRoot(ll_root);

        recommendScenicView = new FirstPage_Group_RecommendScenicView(context);
        recommendScenicView.attachRoot(ll_root);

        interestLineView = new FirstPage_Group_InterestLineView(context);
        interestLineView.attachRoot(ll_root);

    }

    /**
     * Builds the menu as a list of two inner lists, with six entries in the first and one in the
     * second. Each MenuInfo pairs a target string with an icon and a label. fillData receives the
     * nested list as is, so moving an entry to the other inner list changes which group it is
     * passed in.
     */
    private void addMenuInfo() {
        List<List<MenuInfo>> menuInfoLsit = new ArrayList<>();
        List<MenuInfo> menuInfos =  new ArrayList<>();
        MenuInfo menuInfo = new MenuInfo("me.galrivel.abyty.activity.hotel.firstpage_hotel_activity", R.drawable.ico_new_hotel_pay, "酒店直采");
        menuInfos.add(menuInfo);
        MenuInfo menuInfo2 = new MenuInfo("me.galrivel.abyty.viewutils.activity.product_all_activity", R.drawable.ico_new_line, "线路");
        menuInfos.add(menuInfo2);
        MenuInfo menuInfo3 = new MenuInfo("me.galrivel.abyty.activity.supplier_all", R.drawable.ico_nuw_suppler, "供应商");
        menuInfos.add(menuInfo3);
        MenuInfo menuInfo4 = new MenuInfo("me.galrivel.abyty.viewutils.activity.ticket_all_ctivity", R.drawable.ico_new_ticket, "机票");
        menuInfos.add(menuInfo4);
        MenuInfo menuInfo5 = new MenuInfo("me.galrivel.abyty.activity.mainpage_scenic", R.drawable.ico_new_scenic, "门票");
        menuInfos.add(menuInfo5);
        MenuInfo menuInfo6 = new MenuInfo("me.galrivel.abyty.viewutils.activity.travle_list_activity", R.drawable.ico_new_guider, "导游");
        menuInfos.add(menuInfo6);
        List<MenuInfo> menuInfos2 =  new ArrayList<>();
        MenuInfo menuInfo7 = new MenuInfo("me.galrivel.abyty.activity.mainpage_hotel", R.drawable.ico_new_hotel, "酒店");
        menuInfos2.add(menuInfo7);
        menuInfoLsit.add(menuInfos);
        menuInfoLsit.add(menuInfos2);
        group_menuView.fillData(menuInfoLsit);
    }

    private void getLineBanner(){
        // A local presenter of a different type that hides the field of the same name. The field
        // presenter is not used for the banner.
        CpDictPresenter presenter = new CpDictPresenter();
        presenter.getSlideImgList(new IViewBase<List<SlideBannerImgModel>>() {
            @Override
            public void OnSuccess(List<SlideBannerImgModel> slideshowModels) {
                topSlideImgView.fillData(slideshowModels);
                // Every callback in this class, on success or failure, calls both stop methods. So
                // the first of the seven responses to come back already stops the refresh
                // indicator, while the other sections may still be loading.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                // On failure only the presenter's message is shown. fillData is not called, so the
                // section is left as it was, empty on first load or holding the previous data
                // after a refresh.
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        },context, AppContext.getInstance().getUser_token(),"1");
    }

    private void getReommendLine(){
        // Same presenter call as getInterestLine. The filter constant, QUALITY here versus CARE
        // there, is the only argument that differs, and this result goes to the recommended-line
        // section.
        presenter.getRecommedLineList(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> t) {
                recommendLineView.fillData(t);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        },context,  AppContext.getInstance().getUser_token(),LineWhereModel.QUALITY,where,pageNum);
    }

    //广告
    private void getAdInfo(){
        presenter.getAdInfo(new IViewBase<AdvertisementModel>() {
            @Override
            public void OnSuccess(AdvertisementModel advertisementModel) {
                adView.fillData(advertisementModel);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        },context, AppContext.getInstance().getUser_token(),"1");
    }

    private void getRecommendLocal(){
        // Unlike the other list requests, this one takes no filter or where object, only the token
        // and the page.
        presenter.getRecommedLocalList(new IViewBase<List<UserRegisterModel>>() {
            @Override
            public void OnSuccess(List<UserRegisterModel> userRegisterModels) {
                recommendLocalView.fillData(userRegisterModels);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        },context, AppContext.getInstance().getUser_token(),pageNum);
    }

    private void getRocommendHotel(){
        // Hotel and scenic requests pass the same QUALITY filter, shared where object and pageNum
        // as the recommended lines.
        presenter.getRecommedHotelList(new IViewBase<List<HotelModel>>() {
            @Override
            public void OnSuccess(List<HotelModel> hotelModels) {
                recommendHotelView.fillData(hotelModels);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        },context, AppContext.getInstance().getUser_token(),LineWhereModel.QUALITY,where,pageNum);
    }

    private void getRecommendScenic(){
        presenter.getRecommedScenicList(new IViewBase<List<ScenicModel>>() {
            @Override
            public void OnSuccess(List<ScenicModel> scenicModels) {
                recommendScenicView.fillData(scenicModels);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        },context, AppContext.getInstance().getUser_token(),LineWhereModel.QUALITY,where,pageNum);
    }

    private void getInterestLine(){
        // Reuses getRecommedLineList with LineWhereModel.CARE. The result fills the last section
        // instead of recommendLineView.
        presenter.getRecommedLineList(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> productModelList) {
                interestLineView.fillData(productModelList);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Toast.makeText(context,msg,Toast.LENGTH_SHORT).show();
            }
        },context, AppContext.getInstance().getUser_token(),LineWhereModel.CARE,where,pageNum);
    }

    /**
     * Configures the container for pull refresh only and wires that gesture to the same seven
     * loaders initData calls. Any loader added to or removed from the initial load should be
     * changed in onRefresh too.
     */
    private void  initRefreshView(){
        // Load more is off, so the empty onLoadMore below is the only handler for it, and the
        // stopLoadMore calls in the callbacks end nothing started here.
        xRefreshView.setPullLoadEnable(false);
        xRefreshView.setPullRefreshEnable(true);
        // The first load comes from initData calling the loaders directly, not from an automatic
        // refresh.
        xRefreshView.setAutoRefresh(false);

        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Reset before the requests, so a refresh always asks for the first page. The
                // sections are refilled in place, not rebuilt.
                pageNum = 0;
                getLineBanner();
                getReommendLine();
                getAdInfo();
                getRecommendLocal();
                getRocommendHotel();
                getRecommendScenic();
                getInterestLine();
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
