/*
 * A four-tab filter bar (theme, sort, price, star level) for scenic-spot search that opens a
 * drop-down popup under the tapped tab and passes each choice to one registered
 * OnSearchResultListener. Construction inflates the layout, binds the tabs, and builds the sort
 * popup from a fixed list and the theme popup with no data. The theme, price and star lists arrive
 * only after the host calls getFaceName. A tab click resets every tab to the default look,
 * highlights the tapped tab, shows the shadow and then the popup. The shared dismiss listener
 * removes the shadow again.
 */
package me.galrivel.abyty.viewutils.control.searchTopView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.FilterPriceModel;
import me.galrivel.abyty.presenter.CpDictPresenter;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.popwindow.Filter_CheckBoxPopwindow;
import me.galrivel.abyty.viewutils.popwindow.Filter_PricePopwindow;
import me.galrivel.abyty.viewutils.popwindow.Filter_ScenicFaceNamePopWindow;
import me.galrivel.abyty.viewutils.popwindow.ListViewPopwindowView;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

/**
 * 景点模块筛选顶部view
 */
public class ScenicSearchTopView extends LinearLayout {
    /**
     * Inflated with this view as parent and attachToRoot true, so this holds the returned root;
     * findId searches it for the tab views.
     */
    protected View rootView;
    //主题流派
    protected LinearLayout ll_faceName;
    protected LinearLayout llSortBy;
    protected LinearLayout llPrice;
    protected LinearLayout ll_starLevel;
    protected TextViewExpand tv_faceName;
    protected TextViewExpand tvSortBy;
    protected TextViewExpand tvPrice;
    protected TextViewExpand tvStarlevel;


    /**
     * The Activity is kept for resources, toasts and the shadow helper, so the bar must not
     * outlive it.
     */
    Activity context;
    /**
     * Used only for the theme request; the star-level request creates its own presenter.
     */
    SystemDefineDataPresenter presenter;


    /**
     * Empty until the theme request succeeds, and the theme tab ignores clicks while it is empty.
     */
    List<DefineDataModel> sTopicList = new ArrayList<>();
    /**
     * Replaced only when the price request succeeds. The click handler checks for null as well as
     * empty because the list is stored exactly as delivered.
     */
    List<FilterPriceModel> priceList = new ArrayList<>();//价格集合

    /**
     * Unlike theme and price, the star tab opens its popup even while this list is still empty.
     */
    List<DefineDataModel> sStarLevelList = new ArrayList<>();

    /**
     * Called on every selection without a null check, so registerSearchListener must run before
     * the user can pick anything.
     */
    OnSearchResultListener serchResultListener;


    /**
     * 当前选中的星级和价格
     */
    String sStarlevel;
    /**
     * Remembered selections are passed back into the star and price popups, because those popups
     * are rebuilt on every click.
     */
    String priceValue;


    /**
     * 筛选弹出窗口
     */
    Filter_ScenicFaceNamePopWindow faceNamePopWindow;
    /**
     * The theme and sort popups are built once in initView and reused. The star and price popups
     * are replaced on each click.
     */
    ListViewPopwindowView popwindowView;
    Filter_CheckBoxPopwindow starlevelPopWindow;
    Filter_PricePopwindow pricePop;


    View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches on the clicked tab's id. Each branch resets all tabs before highlighting
            // one, so only one tab looks selected at a time.
            switch (v.getId()) {
                case R.id.ll_price://价格
                    if (priceList != null && priceList.size() > 0) {
                        refreshTextColor();
                        setSelectState(tvPrice, R.drawable.ico_trangle_green_down);
                        List<FilterPriceModel> newpriceList = new ArrayList<>();
                        // Opens a new price popup each time, preselecting the last priceValue.
                        showPricePop(priceList);
                    }
                    break;

                case R.id.ll_sortBy://排序
                    refreshTextColor();
                    setSelectState(tvSortBy, R.drawable.ico_trangle_green_down);

                    // Needs no data check because the sort list is fixed and is loaded into this
                    // popup in initView.
                    popwindowView.showAsDropDown(llSortBy);
                    break;
                case R.id.ll_starLevel://星级
                    refreshTextColor();
                    setSelectState(tvStarlevel, R.drawable.ico_trangle_green_down);
                    showStarlevelPopwindow(sStarLevelList);
                    break;
                case R.id.ll_faceName://主题流派
                    if (sTopicList != null && sTopicList.size() > 0) {
                        refreshTextColor();
                        setSelectState(tv_faceName, R.drawable.ico_trangle_green_down);
                        // Reuses the popup that getFaceName filled through showData.
                        faceNamePopWindow.showAsDropDown(ll_faceName);
                    }
                    break;
                default:
                    break;
            }
        }

    };


    /**
     * Shared by all four popups, so closing any of them removes the shadow that setSelectState
     * showed.
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            ShaDowWindowUtils.cancleShadow(context);
        }
    };

    public ScenicSearchTopView(Activity context) {
        super(context);

        initView(context);
    }


    public void initView(Activity context) {
        this.context = context;

        // If any step fails, a toast is shown and construction stops. Fields the remaining steps
        // would have set stay null.
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_scenic_top_filter_tab, this, true);


            // Order matters: findId must come first because initData attaches click listeners to
            // the views it finds.
            findId();
            initData();
            initSortByPop(getSortByValue());
            showTopicPop();

        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }


    }

    private void findId() {
        tvSortBy = (TextViewExpand) rootView.findViewById(R.id.tv_sortBy);
        llSortBy = (LinearLayout) rootView.findViewById(R.id.ll_sortBy);
        tvPrice = (TextViewExpand) rootView.findViewById(R.id.tv_price);
        llPrice = (LinearLayout) rootView.findViewById(R.id.ll_price);
        tvStarlevel = (TextViewExpand) rootView.findViewById(R.id.tv_starlevel);
        ll_starLevel = (LinearLayout) rootView.findViewById(R.id.ll_starLevel);
        ll_faceName = (LinearLayout) rootView.findViewById(R.id.ll_faceName);
        tv_faceName = (TextViewExpand) rootView.findViewById(R.id.tv_faceName);
    }

    public void initData() {
        // Created here so getFaceName has a presenter once the view is built.
        presenter = new SystemDefineDataPresenter();
        llPrice.setOnClickListener(listener);
        ll_faceName.setOnClickListener(listener);
        llSortBy.setOnClickListener(listener);
        ll_starLevel.setOnClickListener(listener);

    }


    /*------------------------------------效果方法------------------------------------------*/
    /**
     * 设置筛选小按钮的颜色及效果
     *
     * @param tv
     * @param drawbleId
     */
    private void setSelectState(TextViewExpand tv, int drawbleId) {
        // The highlight colour is read through the Activity, while the arrow drawable is read
        // through this view's own resources. The two trailing 9s are size arguments for
        // TextViewExpand.
        tv.setTextColor(context.getResources().getColor(R.color.light_green));
        tv.setDrawables(null, null, getResources().getDrawable(drawbleId), null, 9, 9);
        // Shows the shadow before the popup opens; dismissListener cancels it when the popup
        // closes.
        ShaDowWindowUtils.showShadow(context);
    }
    // 排序方式  1：综合排序,2：价格从高到低,3：价格从低到高,4：人气从高到低

    private List<DefineDataModel> getSortByValue() {
        // Each item's DicValue is what onSortBy receives, and its DicName becomes the tab label.
        List<DefineDataModel> sortByList = new ArrayList<>();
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

    /*------------------------------------获取数据方法---------------------------------------*/
    //获取流派名称
    public void getFaceName() {

        // Loads the three filter lists as a chain: topics, then prices, then star levels. A topic
        // failure shows a message and still loads prices; after that, each request is started only
        // from the previous one's success, so a price failure silently leaves the star list empty.
        presenter.getSFaceNameList(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> defineDataModels) {
                // Fills the popup created in initView, so showTopicPop must have run before this
                // response arrives.
                sTopicList = defineDataModels;
                faceNamePopWindow.showData(sTopicList);
                getpriceList();


            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                getpriceList();
            }
        }, AppContext.getInstance().getUser_token());

    }


    //获取价格
    public void getpriceList() {
        // Uses a new CpDictPresenter for each call. On failure priceList keeps its previous
        // contents.
        new CpDictPresenter().getScenicPrice(new IViewBase<List<FilterPriceModel>>() {
            @Override
            public void OnSuccess(List<FilterPriceModel> t) {
                priceList = t;

                getScenicStar();
            }

            @Override
            public void OnFailed(String msg) {
            }
        }, AppContext.getInstance().getUser_token());
    }

    /**
     * 获取景点星级
     */
    private void getScenicStar() {

        new SystemDefineDataPresenter().getScenicStarlevel(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> defineDataModels) {
                // Only a successful response replaces the list. On failure the previous list stays
                // and a toast is shown.
                sStarLevelList = defineDataModels;
            }

            @Override
            public void OnFailed(String msg) {
                // The topic and star-level requests report failure to the user; a price failure
                // is ignored.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token());
    }


    /*------------------------------------弹出框-------------------------------------------*/

    /**
     * 显示主题流派弹出框
     */
    private void showTopicPop() {

        // Only constructed and wired here. It is shown from the click handler once sTopicList has
        // data.
        faceNamePopWindow = new Filter_ScenicFaceNamePopWindow(context);
        faceNamePopWindow.setAnimationStyle(R.style.popwin_anim_top_down_style);

        faceNamePopWindow.setOnDismissListener(dismissListener);
        faceNamePopWindow.registerFilterValueListener(new Filter_ScenicFaceNamePopWindow.OnGetFilterValueListener() {
            @Override
            public void onFilterValue(List<String> brandList) {
                // Forwards the chosen theme strings unchanged.
                serchResultListener.onTopicList(brandList);
            }
        });

    }

    /**
     * 显示价格弹出框
     */
    private void showPricePop(List<FilterPriceModel> t) {
        // The dismiss and select listeners are attached after showAsDropDown, on this new
        // instance.
        pricePop = new Filter_PricePopwindow(context);
        pricePop.setCheckValue(t, priceValue);
        pricePop.setTypeName("价格");
        pricePop.setAnimationStyle(R.style.popwin_anim_top_down_style);
        pricePop.showAsDropDown(llPrice);
        pricePop.setOnDismissListener(dismissListener);
        pricePop.registerSelectListener(new Filter_PricePopwindow.OnGetSelectValueListener() {
            @Override
            public void onSelectValue(FilterPriceModel defineDataModel, String selectValue) {
                // Stores the selection for the next popup. An empty value restores the tab title
                // "价格"; any other value becomes the label.
                priceValue = selectValue;
                if (TextUtils.isEmpty(selectValue)) {
                    tvPrice.setText("价格");
                } else {
                    tvPrice.setText(selectValue);
                }

                // Sends the chosen price model, not the text shown on the tab.
                serchResultListener.onPriceValue(defineDataModel);
            }
        });
    }


    /**
     * 初始化排序方式的popwindow
     */

    private void initSortByPop(List<DefineDataModel> t) {
        // Built once, and the fixed sort list is added here.
        popwindowView = new ListViewPopwindowView(context);
        popwindowView.addData(t);
        popwindowView.setAnimationStyle(R.style.popwin_anim_top_down_style);
        popwindowView.setOnDismissListener(dismissListener);
        popwindowView.setOnSelectedListener(new ListViewPopwindowView.OnSelectedListener() {
            @Override
            public void onSelected(Object select) {
                // Items are the DefineDataModel objects from getSortByValue. For example, picking
                // "价格从低到高" sets that label and sends "3".
                DefineDataModel model = (DefineDataModel) select;

                String typeValue = model.getDicValue();
                tvSortBy.setText(model.getDicName());
                serchResultListener.onSortBy(typeValue);


            }
        });

    }

    /**
     * 显示星级弹出的popwindow
     */
    private void showStarlevelPopwindow(List<DefineDataModel> t) {

        starlevelPopWindow = new Filter_CheckBoxPopwindow(context);
        starlevelPopWindow.setAnimationStyle(R.style.popwin_anim_top_down_style);
        // Preselects the last chosen star value in the new popup.
        starlevelPopWindow.setCheckValue(t, sStarlevel);
        starlevelPopWindow.setTypeName("星级");
        starlevelPopWindow.showAsDropDown(ll_starLevel);

        starlevelPopWindow.setOnDismissListener(dismissListener);
        starlevelPopWindow.registerSelectListener(new Filter_CheckBoxPopwindow.OnGetSelectValueListener() {
            @Override
            public void onSelectValue(String value) {
                // An empty value resets the tab to "星级". The value is forwarded either way, so the
                // host also learns when the filter was cleared.
                sStarlevel = value;
                if (TextUtils.isEmpty(value)) {
                    tvStarlevel.setText("星级");

                } else {
                    tvStarlevel.setText(value);
                }
                serchResultListener.onStarLevelValue(value);
            }
        });

    }

    /**
     * 刷新所有文本颜色为默认色
     */
    public void refreshTextColor() {
        // Sets the black text colour and black arrow on all four tabs. Each click handler calls
        // this before setSelectState.
        tvPrice.setTextColor(context.getResources().getColor(R.color.text_black));
        tvStarlevel.setTextColor(context.getResources().getColor(R.color.text_black));
        tvSortBy.setTextColor(context.getResources().getColor(R.color.text_black));
        tv_faceName.setTextColor(context.getResources().getColor(R.color.text_black));
        tvPrice.setDrawables(null, null, getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9, 9);
        tvStarlevel.setDrawables(null, null, getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9, 9);
        tvSortBy.setDrawables(null, null, getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9, 9);
        tv_faceName.setDrawables(null, null, getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9, 9);

    }


    /*-------------------------------------回调监听--------------------------------------*/

    public void registerSearchListener(OnSearchResultListener serchResultListener) {
        // Stores a single listener, so a later call replaces the earlier one.
        this.serchResultListener = serchResultListener;
    }

    /**
     * Receives one callback per filter kind. setAlpha is declared here but no code in this class
     * calls it.
     */
    public interface OnSearchResultListener {

        void onTopicList(List<String> sFaceNameList);

        void onSortBy(String sortBy);

        void onPriceValue(FilterPriceModel priceValue);

        void onStarLevelValue(String starLevelValue);

        void setAlpha(float alpha);
    }

}
