/*
 * A horizontal bar of four tabs (group type, days, sort order and more filters) that opens a popup
 * for each tab and passes the user's picks to one registered OnSearchResultListener. The
 * constructor inflates the layout, wires the tab clicks and builds the popups, but only the sort
 * list is filled at that point; the other option lists arrive later through a chain of presenter
 * requests started by getGroupTypeList. A tab click resets every tab to black, turns the clicked
 * one green and calls ShaDowWindowUtils.showShadow. The selection callbacks call
 * serchResultListener without a null check, so registerSearchListener has to run before the user
 * can pick an option.
 */
package me.galrivel.abyty.viewutils.control.searchTopView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.popwindow.Line_FilterPopWindow;
import me.galrivel.abyty.viewutils.popwindow.ListViewPopwindowView;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;
import me.galrivel.abyty.viewutils.utils.StringUtils;

public class ProductSearchTopView extends LinearLayout {

    LinearLayout ll_groupType;
    LinearLayout ll_sortBy;
    LinearLayout ll_moreWhere;
    LinearLayout ll_days;
    TextViewExpand tv_groupType;
    TextViewExpand tv_sortBy;
    TextViewExpand tv_days;
    TextViewExpand tvFilter;

    /**
     * These lists start empty so that size checks work before any request returns; each success
     * replaces the reference with the presenter's list.
     */
    List<DefineDataModel> groupTypeList = new ArrayList<DefineDataModel>();
    List<DefineDataModel> daysList = new ArrayList<DefineDataModel>();
    List<DefineDataModel> qualityList = new ArrayList<DefineDataModel>();
    List<DefineDataModel> trafficTypeList = new ArrayList<DefineDataModel>();

    Activity context;
    ListViewPopwindowView groupTypePop, dayPop, popwindowView;
    Line_FilterPopWindow filterPopWindow;
    OnSearchResultListener serchResultListener;
    SystemDefineDataPresenter presenter;

    /**
     * These hold the last quality and traffic values chosen in the filter window, so that they are
     * shown as selected when the window is opened again.
     */
    String selectLineQuality, selectTrafficType;
    /**
     * One listener serves all four tabs and picks the action from the clicked view's id.
     */
    View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_groupType:
                    refreshTextColor();
                    setSelectState(tv_groupType, R.drawable.ico_trangle_green_down);
                    // An empty list means the request has not succeeded yet, so no popup opens and
                    // the shadow that setSelectState has just shown is cancelled.
                    if (groupTypeList != null && groupTypeList.size() > 0)
                        groupTypePop.showAsDropDown(ll_groupType);
                    else
                        ShaDowWindowUtils.cancleShadow(context);

                    break;
                case R.id.ll_sortBy:
                    refreshTextColor();
                    setSelectState(tv_sortBy, R.drawable.ico_trangle_green_down);
                    popwindowView.showAsDropDown(ll_sortBy);

                    break;
                case R.id.ll_moreWhere:
                    refreshTextColor();
                    setSelectState(tvFilter, R.drawable.ico_filter_green);
                    // Both lists are passed again on each open, together with the last choices, so
                    // the window also shows lists that loaded after it was created.
                    filterPopWindow.showQuality(qualityList, selectLineQuality);
                    filterPopWindow.showTrafficType(trafficTypeList, selectTrafficType);
                    filterPopWindow.showAtLocation(ll_moreWhere);

                    break;

                case R.id.ll_days:
                    refreshTextColor();
                    setSelectState(tv_days, R.drawable.ico_trangle_green_down);
                    if (daysList != null && daysList.size() > 0)
                        dayPop.showAsDropDown(ll_days);
                    else
                        ShaDowWindowUtils.cancleShadow(context);

                    break;
                default:
                    break;
            }
        }


    };


    /**
     * Inflating with attach set to true must come first, because findViewById only searches this
     * view's children; initData then needs those views. If any step throws, a toast appears and
     * every later field stays null.
     */
    public void initView(Activity context) {
        this.context = context;
        try {
            LayoutInflater.from(context).inflate(R.layout.view_product_all_top_tab, this, true);
            findViewId();
            initData();
            initGroupType();
            initDayPop();
            initSortByPop();
            initRightFilterPopWindow();
        } catch (Exception ex) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    private void findViewId() {

        ll_groupType = (LinearLayout) findViewById(R.id.ll_groupType);
        ll_sortBy = (LinearLayout) findViewById(R.id.ll_sortBy);
        ll_moreWhere = (LinearLayout) findViewById(R.id.ll_moreWhere);
        ll_days = (LinearLayout) findViewById(R.id.ll_days);

        tv_groupType = (TextViewExpand) findViewById(R.id.tv_groupType);
        tv_sortBy = (TextViewExpand) findViewById(R.id.tv_sortBy);
        tv_days = (TextViewExpand) findViewById(R.id.tv_days);
        tvFilter = (TextViewExpand) findViewById(R.id.tv_filter);

    }

    public void initData() {
        // This presenter serves the group type and days requests, while getQuality and
        // getTrafficType each create their own presenter.
        presenter = new SystemDefineDataPresenter();
        ll_groupType.setOnClickListener(listener);
        ll_moreWhere.setOnClickListener(listener);
        ll_sortBy.setOnClickListener(listener);
        ll_days.setOnClickListener(listener);
    }

    /**
     * This runs only after the days request succeeds. On success it stores the list, refreshes the
     * filter window and starts the traffic type request. On failure it shows a toast and the chain
     * stops.
     */
    private void getQuality() {
        new SystemDefineDataPresenter().getLineGroupQuality(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> defineDataModels) {
                qualityList = defineDataModels;
                filterPopWindow.showQuality(qualityList, selectLineQuality);
                getTrafficType();
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token());

    }

    /**
     * This is the last link in the chain. A failure only shows a toast, and trafficTypeList stays
     * as it was.
     */
    private void getTrafficType() {
        new SystemDefineDataPresenter().getDefineTrafficType(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> defineDataModels) {
                trafficTypeList = defineDataModels;
                filterPopWindow.showTrafficType(trafficTypeList, selectTrafficType);

            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token());

    }


    /**
     * When the filter window reports a selection, quality and traffic are kept here for the next
     * open and all three values go to the listener. The city is not kept here; it comes back in
     * through setFilterCiyName.
     */
    private void initRightFilterPopWindow() {
        filterPopWindow = new Line_FilterPopWindow(context);
        filterPopWindow.setAnimationStyle(R.style.popwin_anim_left_right_style);
        filterPopWindow.registerSelectListener(new Line_FilterPopWindow.OnGetSelectValueListener() {
            @Override
            public void onSelectValue(String lineQuality, String trafficType, String cityName) {
                selectLineQuality = lineQuality;
                selectTrafficType = trafficType;
                serchResultListener.onGetWhereValue(lineQuality, trafficType, cityName);

            }

            @Override
            public void onSelectCity() {
                serchResultListener.onselectCity();
            }
        });
    }

    /**
     * Every tab click calls this after refreshTextColor, so only the clicked tab ends up green
     * with the given icon.
     */
    private void setSelectState(TextViewExpand tv, int clearTrangleIcon) {
        tv.setTextColor(context.getResources().getColor(R.color.light_green));
        tv.setDrawables(null, null, getResources().getDrawable(clearTrangleIcon), null, 9, 9);
        ShaDowWindowUtils.showShadow(context);
    }

    public void setFilterCiyName(String cityName) {
        filterPopWindow.setCityName(cityName);
    }

    /**
     * These are the fixed sort options, in display order: overall, price high to low, price low to
     * high, popularity high to low. onSortBy receives their values "1" to "4", not the names.
     */
    private List<DefineDataModel> getSortByValue() {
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
     * Starts the chained load of group types, then days, then line quality, then traffic types.
     * A group type failure shows a message and still loads days; after that, each request is sent
     * only from the previous one's success, so one failure leaves every later list empty.
     * initView does not call this, so the owner must.
     */
    public void getGroupTypeList() {

        presenter.getSysProduct_GroupType(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> t) {
                groupTypeList = t;
                groupTypePop.addData(groupTypeList);

                // The days request starts on both success and failure, so a failed group type load
                // does not block the other lists.
                getDaysList();
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                getDaysList();
            }
        }, AppContext.getInstance().getUser_token());
    }

    /**
     * getDaysList is public. Calling it directly skips group types but still chains into quality
     * and then traffic type. Its failure is silent and ends the chain.
     */
    public void getDaysList() {

        presenter.getSysProduct_Days(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> t) {
                daysList = t;
                dayPop.addData(daysList);

                getQuality();
            }

            @Override
            public void OnFailed(String msg) {
            }
        }, AppContext.getInstance().getUser_token());
    }

    /**
     * When "不限" is chosen, the tab goes back to its placeholder label "组团方式". The listener still
     * receives the raw name, "不限" included.
     */
    private void initGroupType() {
        groupTypePop = new ListViewPopwindowView(context);

        groupTypePop.setOnSelectedListener(new ListViewPopwindowView.OnSelectedListener() {
            @Override
            public void onSelected(Object select) {
                DefineDataModel model = (DefineDataModel) select;
                String typeName = model.getDicName();
                // The label only changes once the list has loaded. The listener below is notified
                // either way.
                if (groupTypeList.size() > 0) {
                    if (typeName.equals("不限"))
                        tv_groupType.setText("组团方式");
                    else
                        tv_groupType.setText(typeName);
                }
                serchResultListener.onGroupTypeValue(typeName);
            }
        });
    }

    /**
     * In the days popup, the listener is called only while daysList is non-empty, unlike the group
     * type popup. "不限" is passed through as it is, and any other name is passed through
     * StringUtils.getNumFromString.
     */
    private void initDayPop() {
        dayPop = new ListViewPopwindowView(context);

        dayPop.setOnSelectedListener(new ListViewPopwindowView.OnSelectedListener() {
            @Override
            public void onSelected(Object select) {
                DefineDataModel model = (DefineDataModel) select;
                String typeName = model.getDicName();
                if (daysList.size() > 0) {
                    if (typeName.equals("不限")) {
                        tv_days.setText("天数");
                        serchResultListener.onDaysValue("不限");
                    } else {
                        tv_days.setText(typeName);
                        serchResultListener.onDaysValue(StringUtils.getNumFromString(typeName));
                    }
                }
            }
        });
    }

    /**
     * The sort popup is filled once, here, from getSortByValue. A pick shows the option's name on
     * the tab and sends only its value to the listener.
     */
    private void initSortByPop() {
        popwindowView = new ListViewPopwindowView(context);
        popwindowView.addData(getSortByValue());
        popwindowView.setOnSelectedListener(new ListViewPopwindowView.OnSelectedListener() {
            @Override
            public void onSelected(Object select) {

                DefineDataModel model = (DefineDataModel) select;
                String typeValue = model.getDicValue();
                tv_sortBy.setText(model.getDicName());
                serchResultListener.onSortBy(typeValue);
            }
        });
    }

    /**
     * This puts all four tabs back to black text and their default black icons, so that a later
     * setSelectState highlights a single tab.
     */
    public void refreshTextColor() {
        tv_days.setTextColor(context.getResources().getColor(R.color.text_black));
        tv_groupType.setTextColor(context.getResources().getColor(R.color.text_black));
        tv_sortBy.setTextColor(context.getResources().getColor(R.color.text_black));
        tvFilter.setTextColor(context.getResources().getColor(R.color.text_black));

        tv_days.setDrawables(null, null, getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9, 9);
        tv_groupType.setDrawables(null, null, getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9, 9);
        tv_sortBy.setDrawables(null, null, getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9, 9);
        tvFilter.setDrawables(null, null, getResources().getDrawable(R.drawable.ico_filter_black), null, 9, 9);
    }

    /**
     * Only one listener is kept; registering again replaces the earlier one.
     */
    public void registerSearchListener(OnSearchResultListener l) {
        this.serchResultListener = l;
    }


    /**
     * The constructor does all of the view setup through initView. The option lists still load
     * only once getGroupTypeList is called.
     */
    public ProductSearchTopView(Activity context) {
        super(context);
        initView(context);
    }


    /**
     * Callers receive, in order: the group type name, the days value ("不限" or the extracted
     * number), the sort value "1" to "4", the filter window's quality, traffic and city, and a
     * request to pick a city.
     */
    public interface OnSearchResultListener {
        public void onGroupTypeValue(String value);

        public void onDaysValue(String value);

        public void onSortBy(String value);

        public void setAlpha(float aFloat);

        public void onGetWhereValue(String lineQuality, String trafficType, String cityName);

        public void onselectCity();

    }

}
