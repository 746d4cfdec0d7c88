/*
 * Shows the user's collected hotels and tickets as two swipeable pages under two plain tab labels,
 * with an underline image that is half the screen wide and slides with the pager. Tab taps, page
 * swipes and search results each clear both label colors, color the selected label, set the search
 * hint and update currentIndex. The search box sends the current page's type code ("40" or "50")
 * and hint to Collect_SearchActivity; its result comes back through onActivityResult, which stores
 * the keyword for that type and calls showSearchResult to switch page and start that fragment's
 * search.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.viewutils.adapter.FragmentAdapter;
import me.galrivel.abyty.viewutils.fragment.Hotel_CollectFragment;
import me.galrivel.abyty.viewutils.fragment.Scenic_CollectFragment;

/**
 * 类说明：我的收藏 当地用户
 */

@ContentView(R.layout.activity_user_local_my_collect)
public class UserLocal_MyCollectActivity extends FragmentActivity {


    @ViewInject(R.id.vp_collect)
    ViewPager vp_collect;
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.ll_scenic)
    LinearLayout ll_scenic;
    @ViewInject(R.id.ll_hotel)
    LinearLayout ll_hotel;
    @ViewInject(R.id.tv_scenic)
    TextView tv_scenic;
    @ViewInject(R.id.tv_hotel)
    TextView tv_hotel;
    @ViewInject(R.id.iv_tab_line)
    ImageView iv_tab_line;


    FragmentAdapter mFragmentAdapter;
    /**
     * Page order is hotel then scenic; indexes 0 and 1 are what every switch on currentIndex or
     * position in this class expects.
     */
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private Hotel_CollectFragment hotelFragment;
    private Scenic_CollectFragment scenicFragment;
    /**
     * Request code for the search screen; onActivityResult only handles results with this code.
     */
    public static final int SEARCH_RESULT = 23;
    /**
     * 0 for hotel, 1 for scenic; besides choosing the search type it tells onPageScrolled which
     * way the underline is moving.
     */
    private int currentIndex;//当前选项卡位置

    //搜索条件
    String searchHotel;
    /**
     * Last keyword per type, stored in onActivityResult; null or empty falls back to the default
     * hint.
     */
    String searchScenic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before initTabLineWidth and initData, both of which use injected views.
        ViewUtils.inject(this);
        // Sets screenWidth and the underline width before the pager adapter exists, so scroll
        // callbacks already have a width to work with.
        initTabLineWidth();
        initData();
        addFragment();
    }

    private void initData() {
        vp_collect.setOnPageChangeListener(changeListener);
        ll_hotel.setOnClickListener(tabListener);
        ll_scenic.setOnClickListener(tabListener);
        tv_search.setOnClickListener(listener);
    }

    /**
     * Lists hotel "40" then ticket "50", the same order and type codes as the pages and the
     * search-box listener.
     */
    private List<DefineDataModel> getTypeList() {
        List<DefineDataModel> typeList = new ArrayList<DefineDataModel>();
        DefineDataModel model2 = new DefineDataModel();
        model2.setDicName("酒店");
        model2.setDicValue("40");
        typeList.add(model2);
        DefineDataModel model3 = new DefineDataModel();
        model3.setDicName("门票");
        model3.setDicValue("50");
        typeList.add(model3);

        return typeList;
    }

    /**
     * Builds both pages fresh on each onCreate and opens on page 0, the hotel page that
     * currentIndex starts at.
     */
    private void addFragment() {
        hotelFragment = new Hotel_CollectFragment();
        mFragmentList.add(hotelFragment);
        scenicFragment = new Scenic_CollectFragment();
        mFragmentList.add(scenicFragment);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        vp_collect.setAdapter(mFragmentAdapter);
        vp_collect.setCurrentItem(0);
    }


    /**
     * The underline is set to half the screen width so it covers one of the two tabs; on a 1080 px
     * wide screen it is 540 px.
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tab_line.getLayoutParams();
        lp.width = screenWidth / 2;
        iv_tab_line.setLayoutParams(lp);
    }

    /**
     * Read by onPageScrolled; it is 0 until initTabLineWidth runs.
     */
    int screenWidth;//屏幕的宽度

    /**
     * Both labels go back to black; every caller then colors the selected label.
     */
    private void resetTextView() {
        tv_scenic.setTextColor(Color.BLACK);
        tv_hotel.setTextColor(Color.BLACK);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Maps the current page to a type code (0 to "40", 1 to "50") and sends the last keyword or a
     * default prompt as the hint; the result returns under SEARCH_RESULT.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_search:
                    Intent intent = new Intent(UserLocal_MyCollectActivity.this, Collect_SearchActivity.class);
                    switch (currentIndex) {
                        case 0:
                            intent.putExtra(Collect_SearchActivity.COLLECT_TYPE, "40");
                            if (TextUtils.isEmpty(searchHotel)) {
                                intent.putExtra(Collect_SearchActivity.SEARCH_HINT_VALUE, "请输入关键字搜索酒店");
                            } else {
                                intent.putExtra(Collect_SearchActivity.SEARCH_HINT_VALUE, searchHotel);
                            }
                            break;
                        case 1:
                            intent.putExtra(Collect_SearchActivity.COLLECT_TYPE, "50");
                            if (TextUtils.isEmpty(searchScenic)) {
                                intent.putExtra(Collect_SearchActivity.SEARCH_HINT_VALUE, "请输入关键字搜索景点门票");
                            } else {
                                intent.putExtra(Collect_SearchActivity.SEARCH_HINT_VALUE, searchScenic);
                            }
                            break;
                    }
                    startActivityForResult(intent, SEARCH_RESULT);
                    break;
            }
        }
    };

    View.OnClickListener tabListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // This clears both title colors. The selected title is colored again below, and in
            // onPageSelected when the page changes.
            resetTextView();

            // currentIndex and the hint are set here directly as well as in onPageSelected, so a
            // tap on the tab already shown still leaves them correct.
            switch (v.getId()) {
                case R.id.ll_hotel:
                    vp_collect.setCurrentItem(0);
                    tv_hotel.setTextColor(getResources().getColor(R.color.steel_blue));
                    if (TextUtils.isEmpty(searchHotel)) {
                        tv_search.setHint("输入关键字搜索收藏的酒店");
                    } else {
                        tv_search.setHint(searchHotel);
                    }
                    currentIndex = 0;
                    break;
                case R.id.ll_scenic:
                    vp_collect.setCurrentItem(1);
                    tv_scenic.setTextColor(getResources().getColor(R.color.steel_blue));
                    if (TextUtils.isEmpty(searchScenic)) {
                        tv_search.setHint("输入关键字搜索收藏的景点门票");
                    } else {
                        tv_search.setHint(searchScenic);
                    }
                    currentIndex = 1;
                    break;
            }
        }
    };

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // Left margin = offset times half the width plus currentIndex times half the width,
            // with screenWidth / 2 using integer division. With 1080 px: on page 0 at offset 0.8
            // the line sits at 432; once onPageSelected has set currentIndex to 1 while position
            // is still 0, the second branch gives -(0.2)*540 + 540 = 432 too, so the line does not
            // jump. Other combinations leave the margin unchanged.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tab_line
                    .getLayoutParams();
            // 按滑动偏移移动选项卡下方的指示线
            if (currentIndex == 0 && position == 0) {
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex
                        * (screenWidth / 2));
            } else if (currentIndex == 1 && position == 0) {
                lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex
                        * (screenWidth / 2));
            } else if (currentIndex == 1 && position == 1) {
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex
                        * (screenWidth / 2));
            }

            // Reapplies the params so the new margin takes effect.
            iv_tab_line.setLayoutParams(lp);

        }

        @Override
        public void onPageSelected(int position) {
            // Both labels are cleared first, then only the selected one is colored.
            resetTextView();

            switch (position) {
                case 0:
                    tv_hotel.setTextColor(getResources().getColor(
                            R.color.steel_blue));
                    if (TextUtils.isEmpty(searchHotel)) {
                        tv_search.setHint("输入关键字搜索收藏的酒店");
                    } else {
                        tv_search.setHint(searchHotel);
                    }
                    break;
                case 1:
                    tv_scenic.setTextColor(getResources().getColor(
                            R.color.steel_blue));
                    if (TextUtils.isEmpty(searchScenic)) {
                        tv_search.setHint("输入关键字搜索收藏的门票");
                    } else {
                        tv_search.setHint(searchScenic);
                    }
                    break;
            }

            // Updated after the colors and hint; scroll callbacks from this point use the new
            // page, as traced in onPageScrolled.
            currentIndex = position;
        }
    };

    //显示搜索结果
    private void showSearchResult(String selectValue, String keyWord) {
        // Clears both title colors. The matching title is re-colored below.
        resetTextView();
        // A type code other than "40" or "50" matches no case, leaving both labels black and the
        // page, hint and currentIndex unchanged.
        switch (selectValue) {

            //酒店
            case "40":
                vp_collect.setCurrentItem(0);
                tv_hotel.setTextColor(getResources().getColor(R.color.steel_blue));
                if (TextUtils.isEmpty(keyWord)) {
                    tv_search.setHint("输入关键字搜索收藏的酒店");
                } else {
                    tv_search.setHint(keyWord);
                }
                currentIndex = 0;
                hotelFragment.startSearch(keyWord);
                break;
            //门票
            case "50":
                vp_collect.setCurrentItem(1);
                tv_scenic.setTextColor(getResources().getColor(R.color.steel_blue));
                if (TextUtils.isEmpty(keyWord)) {
                    tv_search.setHint("输入关键字搜索收藏的景点门票");
                } else {
                    tv_search.setHint(keyWord);
                }
                currentIndex = 1;
                scenicFragment.startSearch(keyWord);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SEARCH_RESULT:
                if (resultCode == RESULT_OK) {
                    // The extra names "collectType" and "keyWord" are literals and must match what
                    // the search screen puts in its result.
                    String selectTypeValue = data.getStringExtra("collectType");
                    String keyWord = data.getStringExtra("keyWord");
                    //记录最后一次查询条件
                    switch (selectTypeValue) {
                        // Each type keeps its own keyword; an empty keyword replaces the stored
                        // one and restores the default hint.
                        case "40":
                            searchHotel = keyWord;
                            break;
                        case "50":
                            searchScenic = keyWord;
                            break;
                    }

                    // Runs after the keyword is stored, so the hint set by onPageSelected during
                    // the page switch agrees with the one set here.
                    showSearchResult(selectTypeValue, keyWord);
                }
                break;
        }
    }
}
