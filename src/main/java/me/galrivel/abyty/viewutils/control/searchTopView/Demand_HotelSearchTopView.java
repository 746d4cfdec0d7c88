/*
 * Builds a hotel search bar with three rows: destination city, room count and star level. On
 * construction it inflates the layout, binds one click listener to the three rows and issues two
 * presenter requests whose callbacks fill the star-level and room-count option lists. A tap resets
 * all labels to black, highlights the tapped one and then either asks the host for a city or opens
 * a drop-down popup with a dim shadow behind it. The popup's dismiss listener removes that shadow.
 * A choice made in a popup is kept so the next popup opens with it preselected, is shown on the
 * label and is passed to the registered OnSearchResultListener.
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
import me.galrivel.abyty.data.model.FilterInerValFormatModel;
import me.galrivel.abyty.presenter.CpDictPresenter;
import me.galrivel.abyty.presenter.Hotel_SystemPresenter;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.popwindow.Filter_CheckBoxPopwindow;
import me.galrivel.abyty.viewutils.popwindow.Filter_IntervalFormatPopwindow;
import me.galrivel.abyty.viewutils.utils.ShaDowWindowUtils;

/**
 * 需求-酒店，搜索条件用
 */
public class Demand_HotelSearchTopView extends LinearLayout {

    Activity context;
    protected TextViewExpand tvGoCity;
    protected LinearLayout llGoCity;
    protected TextViewExpand tvRoomNum;
    protected LinearLayout llRoomNum;
    protected TextViewExpand tvHStarLevel;
    protected LinearLayout llHStarLevel;
    OnSearchResultListener serchResultListener;
    SystemDefineDataPresenter presenter;
    protected View rootView;

    /**
     * Star-level options, replaced as a whole when getHstarLevel succeeds and empty until then, so
     * an early tap opens no popup.
     */
    List<DefineDataModel> hStarLevelList = new ArrayList<>();
    /**
     * Room-count ranges, replaced as a whole when getRoomNum succeeds; unlike star level, the room
     * popup opens even while this is still empty.
     */
    List<FilterInerValFormatModel> roomNumList = new ArrayList<>();
    /**
     * Last choices from each popup, null before any pick; each new popup is seeded with them so
     * the current selection shows.
     */
    String hStaelevel, selectRoomValue;
    /**
     * A new popup object is built on every tap, so these fields only reference the most recent
     * one.
     */
    Filter_CheckBoxPopwindow hStarLevelPop;
    //popwindow
    Filter_IntervalFormatPopwindow roomNumPopwindow;


    public Demand_HotelSearchTopView(Activity context) {
        super(context);
        initView(context);
    }

    /**
     * Order matters: views must be bound before initData attaches listeners to them. The two
     * fetches run last and deliver their results through callbacks, and any exception in this
     * block ends in a toast.
     */
    public void initView(Activity context) {
        this.context = context;
        try {
            LayoutInflater.from(context).inflate(R.layout.view_demand_hotel_search_top, this, true);
            findViewId();
            initData();
            getHstarLevel();
            getRoomNum();
        } catch (Exception e) {
            Toast.makeText(context, "加载页面失败，请重新加载", Toast.LENGTH_SHORT).show();
        }
    }

    private void findViewId() {
        tvGoCity = (TextViewExpand) findViewById(R.id.tv_goCity);
        llGoCity = (LinearLayout) findViewById(R.id.ll_goCity);
        tvGoCity = (TextViewExpand) findViewById(R.id.tv_goCity);
        llGoCity = (LinearLayout) findViewById(R.id.ll_goCity);

        tvHStarLevel = (TextViewExpand) findViewById(R.id.tv_hStarLevel);
        llHStarLevel = (LinearLayout) findViewById(R.id.ll_hStarLevel);
        tvRoomNum = (TextViewExpand) findViewById(R.id.tv_roomNum);
        llRoomNum = (LinearLayout) findViewById(R.id.ll_roomNum);

    }

    public void initData() {
        presenter = new SystemDefineDataPresenter();
        llGoCity.setOnClickListener(listener);

        llHStarLevel.setOnClickListener(listener);
        llRoomNum.setOnClickListener(listener);
    }


    //房间数
    private void showRoomNumPop(List<FilterInerValFormatModel> t) {
        // A fresh popup per tap, seeded with the option list, the previously chosen text and a
        // unit string.
        roomNumPopwindow = new Filter_IntervalFormatPopwindow(context);
        roomNumPopwindow.setCheckValue(t, selectRoomValue, "间");
        roomNumPopwindow.setTypeName("房间数");
        roomNumPopwindow.setAnimationStyle(R.style.popwin_anim_top_down_style);
        roomNumPopwindow.showAsDropDown(llRoomNum);
        // Dismissing the popup clears the shadow the click handler showed just before opening it.
        roomNumPopwindow.setOnDismissListener(dismissListener);
        roomNumPopwindow.registerSelectListener(new Filter_IntervalFormatPopwindow.OnGetSelectValueListener() {
            @Override
            public void onSelectValue(FilterInerValFormatModel defineDataModel, String selectValue) {
                // Kept so the next room popup preselects this text.
                selectRoomValue = selectValue;

                // An empty selection puts the placeholder text back on the label.
                if (TextUtils.isEmpty(selectValue)) {
                    tvRoomNum.setText("房间数");
                } else {
                    tvRoomNum.setText(selectValue);
                }

                // This local list shadows the field of the same name, so the stored options are
                // untouched. The host gets a two-element list with the lower bound first; a range
                // with lower "1" and upper "3" gives ["1", "3"].
                List<String> roomNumList = new ArrayList<String>();
                roomNumList.add(defineDataModel.getLowerValue());
                roomNumList.add(defineDataModel.getHighValue());
                serchResultListener.onRommNum(roomNumList);

            }
        });
    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The city row only forwards to the host, while the other two rows open popups built
            // here.
            switch (v.getId()) {
                case R.id.ll_roomNum:
                    refreshTextColor();
                    // The shadow goes up before the popup shows; the popup's dismiss listener
                    // takes it down.
                    ShaDowWindowUtils.showShadow(context);
                    setSelectState(tvRoomNum);
                    showRoomNumPop(roomNumList);
                    break;

                case R.id.ll_goCity:
                    refreshTextColor();
                    setSelectState(tvGoCity);
                    serchResultListener.onGocity();
                    break;

                case R.id.ll_hStarLevel:
                    refreshTextColor();
                    setSelectState(tvHStarLevel);
                    // The popup and its shadow appear only once options have arrived; before that
                    // the label is highlighted but nothing opens.
                    if (hStarLevelList != null && hStarLevelList.size() > 0) {
                        ShaDowWindowUtils.showShadow(context);
                        showHstarLevelPop(hStarLevelList);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            ShaDowWindowUtils.cancleShadow(context);
        }
    };


    //酒店星级
    private void showHstarLevelPop(List<DefineDataModel> t) {
        // Same pattern as the room popup: a new instance per tap, seeded with the options and the
        // last chosen value.
        hStarLevelPop = new Filter_CheckBoxPopwindow(context);
        hStarLevelPop.setCheckValue(t, hStaelevel);
        hStarLevelPop.setTypeName("星级");
        hStarLevelPop.setAnimationStyle(R.style.popwin_anim_top_down_style);
        hStarLevelPop.showAsDropDown(llHStarLevel);
        hStarLevelPop.setOnDismissListener(dismissListener);
        hStarLevelPop.registerSelectListener(new Filter_CheckBoxPopwindow.OnGetSelectValueListener() {
            @Override
            public void onSelectValue(String value) {
                // Stored for preselection next time and passed to the host unchanged, so the host
                // may receive an empty value.
                hStaelevel = value;

                if (TextUtils.isEmpty(value)) {
                    tvHStarLevel.setText("星级");
                } else {
                    tvHStarLevel.setText(value);
                }
                serchResultListener.onHstarlevel(value);

            }
        });
    }

    /**
     * Requests star levels with the current user's token; success replaces the option list and
     * failure shows the returned message as a toast.
     */
    private void getHstarLevel() {
        Hotel_SystemPresenter hotelSystemPresenter = new Hotel_SystemPresenter();
        hotelSystemPresenter.getSystem_HotelStar(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> defineDataModels) {
                hStarLevelList = defineDataModels;
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token());
    }

    /**
     * Requests room-count ranges from the dictionary presenter under the key "hotelRoomNum", with
     * the same success and failure handling as star levels.
     */
    private void getRoomNum() {
        CpDictPresenter cpDictPresenter = new CpDictPresenter();
        cpDictPresenter.getFilterIntervalList(new IViewBase<List<FilterInerValFormatModel>>() {
            @Override
            public void OnSuccess(List<FilterInerValFormatModel> filterInerValFormatModels) {
                roomNumList = filterInerValFormatModels;
            }

            @Override
            public void OnFailed(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), "hotelRoomNum");
    }


    /**
     * 设置选中状态
     */
    private void setSelectState(TextViewExpand tv) {
        tv.setTextColor(context.getResources().getColor(R.color.light_green));
        tv.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_trangle_green_down), null, 9, 9);
    }


    /**
     * 刷新文字颜色
     */
    public void refreshTextColor() {
        tvRoomNum.setTextColor(context.getResources().getColor(R.color.text_black));
        tvRoomNum.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9, 9);
        tvGoCity.setTextColor(context.getResources().getColor(R.color.text_black));
        tvGoCity.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9, 9);
        tvHStarLevel.setTextColor(context.getResources().getColor(R.color.text_black));
        tvHStarLevel.setDrawables(null, null, this.getResources().getDrawable(R.drawable.ico_trangle_black_down), null, 9, 9);
    }

    public void setGoCityValue(String cityName) {
        tvGoCity.setText(cityName);
    }

    /**
     * Must be set before any tap or popup selection, since both paths call the listener directly.
     */
    public void registerSearchListener(OnSearchResultListener serchResultListener) {
        this.serchResultListener = serchResultListener;
    }


    /**
     * onRommNum receives the [lower, upper] pair of the chosen range; onHstarlevel receives the
     * picked text, which may be empty when the selection is cleared.
     */
    public interface OnSearchResultListener {
        void onGocity();

        void onHstarlevel(String defineId);

        void onRommNum(List<String> value);
    }
}
