/*
 * Shows a bar of three drop-down filters for the hotel search: sort order, landmark and star
 * level. Each choice is reported through OnSearchResultListener. setHasFilterValue stores the
 * search conditions and asks NcHotelPrsenter for the filter options of their city. Only when that
 * call succeeds are the options turned into three ListViewPopwindowView lists and the click
 * listeners attached, so the bar does not react to taps until then. Tapping a header resets all
 * headers to the unselected look, highlights the tapped one, shows a shadow and drops its popup
 * below it. A pick writes the entry's name into the header and sends its code to the registered
 * listener.
 */
package me.galrivel.abyty.viewutils.control.ncHotel;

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
import me.galrivel.abyty.data.model.hotel.HotelFilterParamsInfo;
import me.galrivel.abyty.data.model.hotel.HotelWhereInfo;
import me.galrivel.abyty.data.model.hotel.LandInfo;
import me.galrivel.abyty.data.model.hotel.ParamsInfo;
import me.galrivel.abyty.presenter.NcHotelPrsenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.popwindow.ListViewPopwindowView;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

public class NcHotel_SearchTopView extends LinearLayout {
    /**
     * Kept as an Activity because the popups and the shadow helper are built from it; it is set in
     * initView.
     */
    Activity context;

    public NcHotel_SearchTopView(Activity context) {
        super(context);
        initView(context);
    }

    protected View rootView;

    protected TextViewExpand tvHotelLocation;
    protected LinearLayout llHotelLocation;
    protected TextViewExpand tvRecommendLevel;
    protected LinearLayout llRecommendLevel;
    protected TextViewExpand tvStar;
    protected LinearLayout llStar;

    //    宾馆地标
    ListViewPopwindowView hotelLocationPop;
    //    推荐层级
    ListViewPopwindowView recommendLevelPop;
    //    星级
    ListViewPopwindowView starPopWindow;
    OnSearchResultListener serchResultListener;

    /**
     * Called by the constructor. A failure during inflation or lookup is caught and shown as a
     * toast, which leaves the header fields null.
     */
    public void initView(Activity context) {
        this.context = context;
        try {
            rootView = LayoutInflater.from(context).inflate(R.layout.view_hotel_search_top, this, true);
            findViewId();
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Search conditions passed to setHasFilterValue. Only the city id is read here, and the value
     * must be non-null before getFilterParams runs.
     */
    HotelWhereInfo whereInfo;

    private void findViewId() {
        tvRecommendLevel = (TextViewExpand) rootView.findViewById(R.id.tv_recommendLevel);
        llRecommendLevel = (LinearLayout) rootView.findViewById(R.id.ll_recommendLevel);

        tvHotelLocation = (TextViewExpand) rootView.findViewById(R.id.tv_hotelLocation);
        llHotelLocation = (LinearLayout) rootView.findViewById(R.id.ll_hotelLocation);

        tvStar = (TextViewExpand) rootView.findViewById(R.id.tv_star);
        llStar = (LinearLayout) rootView.findViewById(R.id.ll_star);
    }

    /**
     * Attached only after the filter options load, because each click handler shows a popup that
     * is created in the same success callback.
     */
    public void setListener() {
        llRecommendLevel.setOnClickListener(listener);
        llHotelLocation.setOnClickListener(listener);
        llStar.setOnClickListener(listener);

    }

    /**
     * Entry point for the bar. It stores the conditions and starts the filter-option request; the
     * headers stay inactive until that request returns.
     */
    public void setHasFilterValue(HotelWhereInfo whereInfo) {
        this.whereInfo = whereInfo;
        getFilterParams();
    }

    /**
     * The header shows the picked entry's name (getDicName), while the listener receives its code
     * (getDicValue).
     */
    private void initSortlPop(List<DefineDataModel> defineDataModels) {
        recommendLevelPop = new ListViewPopwindowView(context);
        recommendLevelPop.addData(defineDataModels);
        recommendLevelPop.setAnimationStyle(R.style.popwin_up_to_down_style);
        recommendLevelPop.setOnSelectedListener(new ListViewPopwindowView.OnSelectedListener() {
            @Override
            public void onSelected(Object select) {
                DefineDataModel model = (DefineDataModel) select;
                String typeValue = model.getDicName();
                tvRecommendLevel.setText(typeValue);
                // serchResultListener is called directly, so registerSearchListener must have been
                // called before the user picks anything.
                serchResultListener.onSelectSort(model.getDicValue());
            }
        });
    }

    private void initStarlPop(List<DefineDataModel> defineDataModels) {
        starPopWindow = new ListViewPopwindowView(context);
        starPopWindow.addData(defineDataModels);
        starPopWindow.setAnimationStyle(R.style.popwin_up_to_down_style);
        starPopWindow.setOnSelectedListener(new ListViewPopwindowView.OnSelectedListener() {
            @Override
            public void onSelected(Object select) {
                DefineDataModel model = (DefineDataModel) select;
                String typeValue = model.getDicName();
                tvStar.setText(typeValue);
                serchResultListener.onSelectStar(model.getDicValue());
            }
        });
    }

    private void initHotelLocationPop(List<DefineDataModel> defineDataModels) {
        hotelLocationPop = new ListViewPopwindowView(context);
        hotelLocationPop.addData(defineDataModels);
        hotelLocationPop.setAnimationStyle(R.style.popwin_up_to_down_style);
        hotelLocationPop.setOnSelectedListener(new ListViewPopwindowView.OnSelectedListener() {
            @Override
            public void onSelected(Object select) {
                DefineDataModel model = (DefineDataModel) select;
                String typeValue = model.getDicName();
                tvHotelLocation.setText(typeValue);
                serchResultListener.onSelectLocation(model.getDicValue());
            }
        });
    }

    /**
     * A single handler dispatches on view id. refreshTextColor runs before setSelectState so that
     * the reset does not overwrite the new highlight.
     */
    View.OnClickListener listener = new OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_star:
                    refreshTextColor();
                    setSelectState(tvStar);

                    ShaDowWindowUtils.showShadow(context);
                    starPopWindow.showAsDropDown(llStar);
                    break;
                case R.id.ll_recommendLevel:
                    refreshTextColor();
                    setSelectState(tvRecommendLevel);
                    ShaDowWindowUtils.showShadow(context);
                    recommendLevelPop.showAsDropDown(llRecommendLevel);
                    break;
                case R.id.ll_hotelLocation:
                    refreshTextColor();
                    ShaDowWindowUtils.showShadow(context);
                    setSelectState(tvHotelLocation);
                    hotelLocationPop.showAsDropDown(llHotelLocation);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * A new presenter is created for each call. The request carries the user token from AppContext
     * and the city id from whereInfo.
     */
    private void getFilterParams() {
        NcHotelPrsenter presenter = new NcHotelPrsenter();
        presenter.getHotelFilterParams(new IViewBase<HotelFilterParamsInfo>() {
            @Override
            public void OnSuccess(HotelFilterParamsInfo hotelFilterParamsInfo) {
                // All three popups are built before setListener, so each popup exists by the time
                // any header can be tapped.
                initSortData(hotelFilterParamsInfo);
                initLandData(hotelFilterParamsInfo);
                initStarData(hotelFilterParamsInfo);
                setListener();
            }

            @Override
            public void OnFailed(String msg) {

            }
        }, AppContext.getInstance().getUser_token(), whereInfo.getCityId());
    }

    /**
     * Star options start with a "不限" entry whose code is empty, followed by one entry per star in
     * response order; a response with two stars yields three entries.
     */
    private void initStarData(HotelFilterParamsInfo hotelFilterParamsInfo) {
        List<DefineDataModel> starList = new ArrayList<>();
        List<ParamsInfo> starBys = hotelFilterParamsInfo.getStarList();
        starList.add(new DefineDataModel("不限", ""));
        for (ParamsInfo item : starBys
                ) {
            DefineDataModel model = new DefineDataModel(item.getName(), item.getCode());
            starList.add(model);

        }
        if (starList == null)
            starList = new ArrayList<>();
        initStarlPop(starList);
    }

    /**
     * Each landmark's name becomes the display text and its land id becomes the code, after the
     * same leading "不限" entry with an empty code.
     */
    private void initLandData(HotelFilterParamsInfo hotelFilterParamsInfo) {

        List<DefineDataModel> landList = new ArrayList<>();
        List<LandInfo> land = hotelFilterParamsInfo.getLandmarks();

        landList.add(new DefineDataModel("不限", ""));
        for (LandInfo landInfo : land
                ) {
            DefineDataModel model = new DefineDataModel(landInfo.getLandName(), landInfo.getLandid());
            landList.add(model);

        }
        if (landList == null)
            landList = new ArrayList<>();
        initHotelLocationPop(landList);
    }

    /**
     * Unlike star and landmark, sort has no leading "不限" entry. The list mirrors getOrderBys
     * exactly, so an empty response gives an empty popup.
     */
    private void initSortData(HotelFilterParamsInfo hotelFilterParamsInfo) {

        List<DefineDataModel> sortList = new ArrayList<>();
        List<ParamsInfo> orderBys = hotelFilterParamsInfo.getOrderBys();

        for (ParamsInfo item : orderBys
                ) {
            DefineDataModel model = new DefineDataModel(item.getName(), item.getCode());
            sortList.add(model);

        }
        if (sortList == null)
            sortList = new ArrayList<>();
        initSortlPop(sortList);
    }

    //选中状态使用
    private void setSelectState(TextViewExpand tv) {
        // Highlighted look: green text with a green down arrow as the right-hand drawable.
        tv.setTextColor(context.getResources().getColor(R.color.light_green));
        tv.setDrawables(null, null, getResources().getDrawable(R.drawable.ico_trangle_green_down), null, 9, 9);
    }

    //未选中状态刷颜色
    public void refreshTextColor() {
        // Resets all three headers to black text with a black down arrow, whichever one was
        // selected before.
        tvRecommendLevel.setTextColor(context.getResources().getColor(R.color.text_black));
        tvRecommendLevel.setDrawables(null, null, getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9, 9);

        tvHotelLocation.setTextColor(context.getResources().getColor(R.color.text_black));
        tvHotelLocation.setDrawables(null, null, getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9, 9);

        tvStar.setTextColor(context.getResources().getColor(R.color.text_black));
        tvStar.setDrawables(null, null, getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9, 9);
    }


    /**
     * Replaces any earlier listener; one listener serves all three filters.
     */
    public void registerSearchListener(OnSearchResultListener serchResultListener) {
        this.serchResultListener = serchResultListener;
    }

    /**
     * Each callback receives the code of the chosen entry, so choosing "不限" for star or landmark
     * passes an empty string.
     */
    public interface OnSearchResultListener {
        void onSelectSort(String sort);

        void onSelectLocation(String location);

        void onSelectStar(String star);
    }
}
