/*
 * Shows suppliers in five pages, one per type, inside a ViewPager driven by a scrolling tab strip.
 * Each page is a SupplierFragment given a type code, with the empty code meaning all types. The
 * title bar opens the supplier search screen or the message center, both for a result. Only the
 * message center's RESULT_OK is handled, and it refreshes the unread count. onCreate has to run
 * initFragment before initTab, because the adapter is built from the filled tabFragment list.
 * onDestroy unregisters the title view's receiver.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.adapter.FragmentAdapter;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_HasUserCenterTitleView;
import me.galrivel.abyty.viewutils.control.topslidetabview.BounceScrollView;
import me.galrivel.abyty.viewutils.control.topslidetabview.ViewPagerIndicator;
import me.galrivel.abyty.viewutils.fragment.SupplierFragment;

/**
 * Supplier列表，按类型分页显示
 * 可跳转 搜索页, 消息中心
 */
@ContentView(R.layout.activity_supplier_all)
public class SupplierAllActivity extends BaseFragmentActivity {

    /**
     * Request code for the search screen; its result reaches onActivityResult but falls to the
     * default branch.
     */
    public static final int SEARCH_REQUEST_CODE = 13;
    /**
     * Request code for the message center; a RESULT_OK return triggers the unread count refresh.
     */
    public static final int REFRESH_READCNT_KEY = 12;

    @ViewInject(R.id.tv_title)
    protected MainPage_HasUserCenterTitleView titleView;
    @ViewInject(R.id.scrollview)
    protected BounceScrollView scrollview;
    @ViewInject(R.id.top_tab)
    protected ViewPagerIndicator topTab;
    @ViewInject(R.id.vp_content)
    protected ViewPager vpContent;

    SupplierFragment allFragment;
    SupplierFragment localFragment;
    SupplierFragment hotelFragment;
    SupplierFragment scenicFragment;
    SupplierFragment ticketFragment;

    FragmentAdapter fragmentAdapter;

    /**
     * Page order must match the title order in getTabTitleList, because the adapter and the
     * indicator are paired by index.
     */
    List<Fragment> tabFragment = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initTitle();
        initFragment();
        initTab();
    }

    private void initTitle() {
        titleView.showOrHideCityName(View.GONE);
        titleView.registerTitleClickListener(new MainPage_HasUserCenterTitleView.OnTitleClickListener() {
            @Override
            public void onSelectCityName() {

            }

            @Override
            public void onClearSearchValue() {

            }

            @Override
            public void onSearch() {
                Intent intent = new Intent(SupplierAllActivity.this, Supplier_SearchActivity.class);
                startActivityForResult(intent, SEARCH_REQUEST_CODE);
            }

            @Override
            public void onEnterMessageCenter() {
                Intent intent = new Intent(SupplierAllActivity.this, User_MessageCenterActivity.class);
                startActivityForResult(intent, REFRESH_READCNT_KEY);
            }
        });
    }

    public void initFragment() {
        // Type codes follow tab order: "" for all, "20" for the second tab, "40" for hotels, "50"
        // for scenic tickets and "30" for air tickets.
        allFragment = new SupplierFragment("");
        localFragment = new SupplierFragment("20");
        hotelFragment = new SupplierFragment("40");
        scenicFragment = new SupplierFragment("50");
        ticketFragment = new SupplierFragment("30");
        tabFragment.add(allFragment);
        tabFragment.add(localFragment);
        tabFragment.add(hotelFragment);
        tabFragment.add(scenicFragment);
        tabFragment.add(ticketFragment);
    }


    private void initTab() {
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), tabFragment);
        // Five visible tabs and an off-screen limit of five match the five pages, so every tab
        // shows at once and no page is torn down when swiping.
        topTab.setVisibleTabCount(5);
        List<String> tabList = getTabTitleList();
        topTab.setTabItemTitles(tabList);
        vpContent.setOffscreenPageLimit(5);
        vpContent.setAdapter(fragmentAdapter);
        // Links the indicator to the pager and scroll view, starting on page 0, the all-types tab.
        topTab.setViewPager(vpContent, scrollview, 0);
    }

    private List<String> getTabTitleList() {
        List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("地接社");
        list.add("酒店");
        list.add("景点门票");
        list.add("机票");
        return list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REFRESH_READCNT_KEY:
                if (resultCode == RESULT_OK) {
                    //更新未读消息
                    titleView.bindMsgCnt();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        titleView.unRegisterReceiver();
    }
}
