/*
 * Shows the user's collected routes, hotels and tickets as three swipeable pages under a tab
 * indicator, and lets the user run a keyword search within the shown page. onCreate injects the
 * views, wires the search box and then builds the pages and tab titles. currentIndex follows the
 * selected page and decides which type code ("20", "40" or "50") and hint the search box sends to
 * Collect_SearchActivity. The search screen returns a type code and keyword to onActivityResult,
 * which stores the keyword for that type and then calls showSearchResult to switch to that page,
 * show the keyword as the hint and start that fragment's search.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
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
import me.galrivel.abyty.viewutils.control.topslidetabview.BounceScrollView;
import me.galrivel.abyty.viewutils.control.topslidetabview.ViewPagerIndicator;
import me.galrivel.abyty.viewutils.fragment.Hotel_CollectFragment;
import me.galrivel.abyty.viewutils.fragment.Product_CollectFragment;
import me.galrivel.abyty.viewutils.fragment.Scenic_CollectFragment;

/**
 * 类说明：我的收藏 组团用户
 */

@ContentView(R.layout.activity_user_my_collect)
public class UserGroup_MyCollectActivity extends FragmentActivity {


    @ViewInject(R.id.top_tab)
    ViewPagerIndicator top_tab;
    @ViewInject(R.id.vp_content)
    ViewPager vp_collect;
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    @ViewInject(R.id.scrollview)
    BounceScrollView scrollview;

    /**
     * mFragmentList holds the pages in the order product, hotel, scenic; indexes 0, 1 and 2 are
     * the page numbers that onPageSelected, the click listener and showSearchResult switch on.
     */
    FragmentAdapter mFragmentAdapter;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    private Product_CollectFragment productFragment;
    private Hotel_CollectFragment hotelFragment;
    private Scenic_CollectFragment scenicFragment;
    /**
     * Request code for the search screen; onActivityResult only reacts to results carrying this
     * code.
     */
    public static final int SEARCH_RESULT = 12;
    List<String> tabList;
    /**
     * Starts at 0, the page that setViewPager opens on, and is then set by onPageSelected and
     * showSearchResult.
     */
    private int currentIndex;//当前选项卡位置

    //搜索条件
    String searchProduct;
    /**
     * Last keyword per type, written in onActivityResult; null or empty means the hint falls back
     * to the default prompt for that page.
     */
    String searchHotel;
    String searchScenic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData, which calls setOnClickListener on the injected tv_search.
        ViewUtils.inject(this);
        // initData creates tabList, which addFragment then fills with titles, so this order is
        // required.
        initData();
        addFragment();
    }

    /**
     * addFragment only creates a page whose field is still null, so a page stored here is reused
     * instead of a second instance being added.
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Keeps the fields on the pages the fragment manager restores after recreation.
        if (fragment instanceof Product_CollectFragment) {
            productFragment = (Product_CollectFragment) fragment;
        } else if (fragment instanceof Hotel_CollectFragment) {
            hotelFragment = (Hotel_CollectFragment) fragment;
        } else if (fragment instanceof Scenic_CollectFragment) {
            scenicFragment = (Scenic_CollectFragment) fragment;
        }
    }

    private void initData() {
        tv_search.setOnClickListener(listener);
        tabList = new ArrayList<String>();
    }

    /**
     * Builds the three tab entries in page order; addFragment reads only the names, and the values
     * are the same type codes the click listener sends and showSearchResult matches.
     */
    private List<DefineDataModel> getTypeList() {
        List<DefineDataModel> typeList = new ArrayList<DefineDataModel>();
        DefineDataModel model1 = new DefineDataModel();
        model1.setDicName("线路");
        model1.setDicValue("20");
        typeList.add(model1);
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
     * Creates or reuses the three pages, hands them to the adapter and links the tab indicator to
     * the pager; the add order fixes which index belongs to which type.
     */
    private void addFragment() {
        if (productFragment == null) productFragment = new Product_CollectFragment();
        mFragmentList.add(productFragment);
        if (hotelFragment == null) hotelFragment = new Hotel_CollectFragment();
        mFragmentList.add(hotelFragment);
        if (scenicFragment == null) scenicFragment = new Scenic_CollectFragment();
        mFragmentList.add(scenicFragment);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        // Three visible tabs, the same as the number of pages and titles.
        top_tab.setVisibleTabCount(3);
        for (DefineDataModel model : getTypeList()) {
            tabList.add(model.getDicName());
        }
        top_tab.setShowLine(true);
        top_tab.setTabItemTitles(tabList);
        // With a limit of 3 and only three pages, the pager keeps every fragment alive, so
        // showSearchResult can call startSearch on any page even when it is not next to the
        // current one.
        vp_collect.setOffscreenPageLimit(3);
        vp_collect.setAdapter(mFragmentAdapter);
        // Indicator starts on tab 0, matching the default currentIndex.
        top_tab.setViewPager(vp_collect, scrollview, 0);
        top_tab.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Recorded so the search-box click knows which type code to send.
                currentIndex = position;
                switch (position) {
                    case 0:
                        // The hint shows the last keyword for this page if there is one, else the
                        // default prompt; for example after searching hotels for a keyword,
                        // swiping back to page 1 shows that keyword again.
                        if (TextUtils.isEmpty(searchProduct)) {
                            tv_search.setHint("输入关键字搜索收藏的线路");
                        } else {
                            tv_search.setHint(searchProduct);
                        }
                        break;
                    case 1:
                        if (TextUtils.isEmpty(searchHotel)) {
                            tv_search.setHint("输入关键字搜索收藏的酒店");
                        } else {
                            tv_search.setHint(searchHotel);
                        }
                        break;
                    case 2:
                        if (TextUtils.isEmpty(searchScenic)) {
                            tv_search.setHint("输入关键字搜索收藏的门票");
                        } else {
                            tv_search.setHint(searchScenic);
                        }
                        break;

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onClickSelect(int position) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking; each onResume call is paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Maps the current page to a type code (0 to "20", 1 to "40", 2 to "50") and passes either the
     * last keyword or a default prompt as the hint; the answer comes back in onActivityResult
     * under SEARCH_RESULT.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_search:
                    Intent intent = new Intent(UserGroup_MyCollectActivity.this, Collect_SearchActivity.class);
                    switch (currentIndex) {
                        case 0:
                            intent.putExtra(Collect_SearchActivity.COLLECT_TYPE, "20");
                            if (TextUtils.isEmpty(searchProduct)) {
                                intent.putExtra(Collect_SearchActivity.SEARCH_HINT_VALUE, "请输入关键字搜索线路");
                            } else {
                                intent.putExtra(Collect_SearchActivity.SEARCH_HINT_VALUE, searchProduct);
                            }
                            break;
                        case 1:
                            intent.putExtra(Collect_SearchActivity.COLLECT_TYPE, "40");
                            if (TextUtils.isEmpty(searchHotel)) {
                                intent.putExtra(Collect_SearchActivity.SEARCH_HINT_VALUE, "请输入关键字搜索酒店");
                            } else {
                                intent.putExtra(Collect_SearchActivity.SEARCH_HINT_VALUE, searchHotel);
                            }
                            break;
                        case 2:
                            intent.putExtra(Collect_SearchActivity.COLLECT_TYPE, "50");
                            if (TextUtils.isEmpty(searchScenic)) {
                                intent.putExtra(Collect_SearchActivity.SEARCH_HINT_VALUE, "请输入关键字搜索门票");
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

    //显示搜索结果
    private void showSearchResult(String selectValue, String keyWord) {
        // selectValue is a type code from the search screen; a code other than "20", "40" or "50"
        // matches no case and nothing changes. Each case selects the page, sets the hint, keeps
        // currentIndex in step and asks that fragment to search.
        switch (selectValue) {
            //线路
            case "20":
                vp_collect.setCurrentItem(0);
                if (TextUtils.isEmpty(keyWord)) {
                    tv_search.setHint("输入关键字搜索收藏的线路");
                } else {
                    tv_search.setHint(keyWord);
                }
                currentIndex = 0;
                productFragment.startSearch(keyWord);
                break;
            //酒店
            case "40":
                vp_collect.setCurrentItem(1);
                if (TextUtils.isEmpty(keyWord)) {
                    tv_search.setHint("输入关键字搜索收藏的酒店");
                } else {
                    tv_search.setHint(keyWord);
                }
                currentIndex = 1;
                hotelFragment.startSearch(keyWord);
                break;
            //门票
            case "50":
                vp_collect.setCurrentItem(2);
                if (TextUtils.isEmpty(keyWord)) {
                    tv_search.setHint("输入关键字搜索收藏的门票");
                } else {
                    tv_search.setHint(keyWord);
                }
                currentIndex = 2;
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
                    // The extra names "collectType" and "keyWord" are literals and must equal the
                    // names the search screen puts in its result.
                    String selectTypeValue = data.getStringExtra("collectType");
                    String keyWord = data.getStringExtra("keyWord");
                    //记录最后一次查询条件
                    switch (selectTypeValue) {
                        // Each type keeps its own keyword; an empty keyword overwrites the stored
                        // one, so that page's hint goes back to the default prompt.
                        case "20":
                            searchProduct = keyWord;
                            break;
                        case "40":
                            searchHotel = keyWord;
                            break;
                        case "50":
                            searchScenic = keyWord;
                            break;
                    }

                    // Called after the keyword is stored, so any hint set from the stored fields
                    // during the page switch agrees with the one set here.
                    showSearchResult(selectTypeValue, keyWord);
                }
                break;
        }
    }
}
