/*
 * Turns taps on a hotel filter bar into callbacks on OnSearchResultListener. Setup inflates the
 * layout, binds one click listener to the four tabs, creates the more-filters popup and asks it to
 * load brands, and builds the sort popup from four fixed options. Star-level and price data arrive
 * only after getHstarLevel is called, which chains the price request behind the star request;
 * until then those tabs open nothing. The price and star popups are rebuilt per tap and seeded
 * with the last chosen label, while the sort and more-filters popups are created once and reused.
 */
package me.galrivel.abyty.viewutils.control.searchTopView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.FilterPriceModel;
import me.galrivel.abyty.presenter.CpDictPresenter;
import me.galrivel.abyty.presenter.Hotel_SystemPresenter;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.popwindow.Filter_CheckBoxPopwindow;
import me.galrivel.abyty.viewutils.popwindow.Filter_HotelMorePopWindow;
import me.galrivel.abyty.viewutils.popwindow.Filter_PricePopwindow;
import me.galrivel.abyty.viewutils.popwindow.ListViewPopwindowView;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

/**
 * Hotel filter bar with sort, price, star-level and more-filter tabs. Every tap shows a shadow,
 * which the shared dismiss listener removes, or which is removed at once when no popup opens.
 */
public class HotelSearchTopView extends LinearLayout {

    //排序
    protected TextViewExpand tvSortBy;
    protected LinearLayout llSortBy;

    //价格
    protected TextViewExpand tvPrice;
    protected LinearLayout llPrice;

    //酒店星级
    protected TextViewExpand tvStarlevel;
    protected LinearLayout llHStarlevel;

    //筛选
    protected LinearLayout llMoreWhere;
    protected TextViewExpand tvFilter;

    //视图控件
    Activity context;
    protected View rootView;
    ListViewPopwindowView popwindowView;
    OnSearchResultListener serchResultListener;
    SystemDefineDataPresenter presenter;
    Filter_CheckBoxPopwindow   hStarLevelPop;
    Filter_PricePopwindow pricePop;
    /**
     * Last price label chosen, passed back into each new price popup so it starts on the earlier
     * choice.
     */
    String priceValue;
    /**
     * Badge by the filter tab showing how many of the three more-filter groups currently hold a
     * selection.
     */
    protected TextView tv_num;
    /**
     * Starts empty and is filled only through getHstarLevel, so the star tab opens nothing before
     * that.
     */
    List<DefineDataModel> hStarLevelList = new ArrayList<>();
    List<FilterPriceModel> priceList = new ArrayList<>();
    /**
     * Last star-level selection text, passed back into each new star popup.
     */
    String hStaelevel;
    Filter_HotelMorePopWindow filterPopWindow;

    public HotelSearchTopView(Activity context){
        super(context);
        initView(context);
    }

    /**
     * 初始化控件
     * @param context
     */
    public void initView(Activity context){
        this.context = context;
        // A failure in any setup step is caught and reported by toast, so fields set by later
        // steps, such as popwindowView, may stay null.
        try {
            // With attachToRoot true, inflate returns this view itself, so lookups through
            // rootView search this bar.
            rootView = LayoutInflater.from(context).inflate(R.layout.view_hotel_top_filter_tab,this,true);
            findId();
            initData();
            //初始化popwindow
            initSortByPop(getSortByValue());
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 寻找控件
     */
    private void findId() {
        tvSortBy = (TextViewExpand) rootView.findViewById(R.id.tv_sortBy);
        llSortBy = (LinearLayout) rootView.findViewById(R.id.ll_sortBy);
        tvPrice = (TextViewExpand) rootView.findViewById(R.id.tv_price);
        llPrice = (LinearLayout) rootView.findViewById(R.id.ll_price);
        tvStarlevel = (TextViewExpand) rootView.findViewById(R.id.tv_starlevel);
        llHStarlevel = (LinearLayout) rootView.findViewById(R.id.ll_hStarlevel);
        llMoreWhere = (LinearLayout) rootView.findViewById(R.id.ll_moreWhere);
        tvFilter = (TextViewExpand) rootView.findViewById(R.id.tv_filter);
        tv_num = (TextView) rootView.findViewById(R.id.tv_num);
    }

    /**
     * 初始化数据,绑定事件
     */
    public void initData(){

        presenter = new SystemDefineDataPresenter();
        llPrice.setOnClickListener(listener);
        llMoreWhere.setOnClickListener(listener);
        llSortBy.setOnClickListener(listener);
        llHStarlevel.setOnClickListener(listener);
        // Created once and loaded with brands here, so its state carries over between openings,
        // unlike the price and star popups.
        filterPopWindow = new Filter_HotelMorePopWindow(context);
        filterPopWindow.getHotelBrand();
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_price: //点击价格
                    refreshTextColor();
                    setSelectState(tvPrice, R.drawable.ico_trangle_green_down);
                    // Without price data the shadow that setSelectState just showed is cancelled
                    // at once, since no popup will dismiss it.
                    if (priceList != null && priceList.size() > 0) {
                        showPricePop(priceList);
                    } else {
                        ShaDowWindowUtils.cancleShadow(context);
                    }
                    break;

                case R.id.ll_sortBy: //点击排序
                    refreshTextColor();
                    setSelectState(tvSortBy, R.drawable.ico_trangle_green_down);
                    // The sort popup always holds its four fixed options, so it opens without a
                    // data check.
                    popwindowView.showAsDropDown(llSortBy);
                    break;

                case R.id.ll_hStarlevel : //点击酒店星级
                    refreshTextColor();
                    setSelectState(tvStarlevel, R.drawable.ico_trangle_green_down);
                    if (hStarLevelList != null && hStarLevelList.size() > 0) {
                        showHstarLevelPop(hStarLevelList);
                    } else {
                        ShaDowWindowUtils.cancleShadow(context);
                    }
                    break;

                case R.id.ll_moreWhere: //点击 更多条件
                    refreshTextColor();
                    // The filter tab uses a filter icon instead of the arrow, and its count badge
                    // is recolored green with it.
                    setSelectState(tvFilter,R.drawable.ico_filter_green);
                    tv_num.setTextColor(context.getResources().getColor(R.color.light_green));
                    showRightFilterPopWindow();
                    break;
            }
        }
    };

    /**
     * 选择后设置选择状态
     * @param tv
     * @param drawbleId
     */
    private void setSelectState(TextViewExpand tv, int drawbleId) {
        tv.setTextColor(context.getResources().getColor(R.color.light_green));
        tv.setDrawables(null, null, this.getResources().getDrawable(drawbleId), null, 9, 9);
        // Every tap passes through here, so each branch must either open a popup wired to
        // dismissListener or cancel the shadow itself.
        ShaDowWindowUtils.showShadow(context);
    }

    /**
     * 显示筛选PopWindow
     */

    private void showRightFilterPopWindow() {
        filterPopWindow.setAnimationStyle(R.style.popwin_anim_top_down_style);
        filterPopWindow.showAsDropDown(llMoreWhere);
        filterPopWindow.setOnDismissListener(dismissListener);
        // A new listener is registered on every opening of the reused popup.
        filterPopWindow.registerFilterValueListener(new Filter_HotelMorePopWindow.OnGetFilterValueListener() {
            @Override
            public void onFilterValue(List<String> brands, List<String> fac, List<String> booklFacs) {
                // Counts the groups with at least one value, 0 to 3; for example two brands, no
                // facilities and one booking facility give 2, shown as "2", while 0 hides the
                // badge.
                int num = 0;
                if (brands.size() > 0) {
                    num++;
                }
                if (fac.size() > 0) {
                    num++;
                }
                if (booklFacs.size() > 0) {
                    num++;
                }
                if (num > 0) {
                    tv_num.setText(num + "");
                    tv_num.setVisibility(View.VISIBLE);
                } else {
                    tv_num.setVisibility(View.GONE);
                }
                // The host receives the three lists as given, including empty ones.
                serchResultListener.onFilterValue(brands, fac, booklFacs);
            }
        });

    }

    /**
     *在这里初始化 sortBy 数据
     */
    private List<DefineDataModel> getSortByValue() {
        // Builds the fixed sort options; the dicValue strings "1" to "4" are what onSortBy
        // receives, while dicName is shown on the tab.
        List<DefineDataModel> sortByList = new ArrayList<DefineDataModel>();
        DefineDataModel model = new DefineDataModel();
        model.setDicName("综合排序");
        model.setDicValue("1");
        DefineDataModel model2 = new DefineDataModel();
        model2.setDicName("价格从高到低");
        model2.setDicValue("2");
        DefineDataModel model3 = new DefineDataModel();
        model3.setDicName("价格从低到高");
        model3.setDicValue("3");
        DefineDataModel model4 = new DefineDataModel();
        model4.setDicName("人气从高到低");
        model4.setDicValue("4");
        sortByList.add(model);
        sortByList.add(model2);
        sortByList.add(model3);
        sortByList.add(model4);
        return sortByList;
    }
    /**
     * popWindow 消失后自动透明度设置为1
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            // Removes the dim overlay for every popup that registers it: sort, price, star level
            // and more filters.
            ShaDowWindowUtils.cancleShadow(context);
        }
    };

    /**
     * 获取酒店星级
     */
    public void getHstarLevel(){
        // Nothing in this class calls this, so the host must call it to give the star and price
        // tabs data.
        Hotel_SystemPresenter hotel_systemPresenter = new Hotel_SystemPresenter();
        hotel_systemPresenter.getSystem_HotelStar(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> defineDataModels) {
                // Replaces the list; the star tab opens a popup only once this list is non-empty.
                hStarLevelList = defineDataModels;
                // Prices are requested after the star-level request completes.
                getpriceList();
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, "加载星级失败", Toast.LENGTH_SHORT).show();
                // Prices are still requested when stars fail, so one failed request does not leave
                // both tabs without data.
                getpriceList();
            }
        },AppContext.getInstance().getUser_token());
    }

    /**
     * 获取酒店星级之后就 获取酒店价格列表
     */
    private void getpriceList(){
        // On failure nothing happens: priceList keeps its previous contents, empty at first, and
        // the price tab keeps opening nothing.
        new CpDictPresenter().getHotelPrice(new IViewBase<List<FilterPriceModel>>() {
            @Override
            public void OnSuccess(List<FilterPriceModel> prices) {
                priceList = prices;
            }

            @Override
            public void OnFailed(String msg) {

            }
        },AppContext.getInstance().getUser_token());
    }

    /**
     * 酒店选择星级列表
     * @param list
     */
    private void showHstarLevelPop(List<DefineDataModel> list){
        // A fresh popup per tap; hStaelevel carries the earlier choice into it.
        hStarLevelPop = new Filter_CheckBoxPopwindow(context);
        hStarLevelPop.setCheckValue(list,hStaelevel);
        hStarLevelPop.setTypeName("星级");
        hStarLevelPop.setAnimationStyle(R.style.popwin_anim_top_down_style);
        hStarLevelPop.showAsDropDown(llHStarlevel);
        hStarLevelPop.setOnDismissListener(dismissListener);
        hStarLevelPop.registerSelectListener(new Filter_CheckBoxPopwindow.OnGetSelectValueListener() {
            @Override
            public void onSelectValue(String selectValue) {
                hStaelevel = selectValue;
                // An empty selection restores the placeholder label, and the host still receives
                // the empty string.
                if (TextUtils.isEmpty(selectValue)){
                    tvStarlevel.setText("星级");
                }else {
                    tvStarlevel.setText(selectValue);
                }
                serchResultListener.onHstarLevelValue(selectValue);
            }
        });

    }

    /**
     * 价格列表
     * @param list
     */
    private void showPricePop(List<FilterPriceModel> list){
        // Built anew per tap like the star popup, seeded with the previous label held in
        // priceValue.
        pricePop = new Filter_PricePopwindow(context);
        pricePop.setCheckValue(list,priceValue);
        pricePop.setTypeName("价格");
        pricePop.setAnimationStyle(R.style.popwin_anim_top_down_style);
        pricePop.showAsDropDown(llPrice);
        pricePop.setOnDismissListener(dismissListener);
        pricePop.registerSelectListener(new Filter_PricePopwindow.OnGetSelectValueListener() {
            @Override
            public void onSelectValue(FilterPriceModel defineDataModel, String selectValue) {
                priceValue = selectValue;
                if (TextUtils.isEmpty(selectValue)) {
                    tvPrice.setText("价格");
                } else {
                    tvPrice.setText(selectValue);
                }
                // The host receives the chosen price model rather than the label text.
                serchResultListener.onPriceValue(defineDataModel);
            }
        });
    }
    /**
     * 初始化popwindow
     */
    private void initSortByPop(List<DefineDataModel> list) {
        // Built once at setup, so its options and listener persist across openings.
        popwindowView = new ListViewPopwindowView(context);
        popwindowView.addData(list);
        popwindowView.setAnimationStyle(R.style.popwin_anim_top_down_style);
        popwindowView.setOnDismissListener(dismissListener); // 设置popwindow消失的事件
        popwindowView.setOnSelectedListener(new ListViewPopwindowView.OnSelectedListener() {
            @Override
            public void onSelected(Object select) {
                DefineDataModel model = (DefineDataModel) select;
                String typeValue = model.getDicValue();
                // The tab shows the readable name while the host gets only the numeric-string
                // value.
                tvSortBy.setText(model.getDicName());
                serchResultListener.onSortBy(typeValue);
            }
        });
    }
    /**
     * 点击筛选条件
     */
    public void refreshTextColor() {

        // Resets the four tabs and the badge to black; the click handler then highlights the
        // tapped one.
        tvPrice.setTextColor(context.getResources().getColor(R.color.text_black));
        tvStarlevel.setTextColor(context.getResources().getColor(R.color.text_black));
        tvSortBy.setTextColor(context.getResources().getColor(R.color.text_black));
        tvFilter.setTextColor(context.getResources().getColor(R.color.text_black));
        tv_num.setTextColor(context.getResources().getColor(R.color.text_black));

        tvPrice.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9,
                9);
        tvStarlevel.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9,
                9);
        tvSortBy.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9,
                9);
        // The filter tab gets its black filter icon back rather than an arrow.
        tvFilter.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_filter_black), null, 9,
                9);
    }

    /**
     * 注册点击事件
     *
     * @param serchResultListener
     */
    public void registerSearchListener(OnSearchResultListener serchResultListener) {
        this.serchResultListener = serchResultListener;
    }

    /**
     * 搜索结果回调
     */
    public  interface OnSearchResultListener {
        void setAlpha(float alpha);

        /**
         * Receives "1" to "4" from the fixed sort list built in getSortByValue.
         */
        void onSortBy(String typeValue);

        void onPriceValue(FilterPriceModel priceValue);

        void onHstarLevelValue(String hStarLevelValue);

        /**
         *
         * @param brands 品牌
         * @param fac
         * @param booklFacs
         */
        void onFilterValue(List<String> brands, List<String> fac, List<String> booklFacs);
    }
}
