/*
 * Hosts two Hotel_MyAgencyFragment pages, built with states "1" and "2", in a ViewPager under a
 * two-tab header with a sliding underline. Tapping a tab moves the pager, onPageSelected recolours
 * the tab labels, and onPageScrolled shifts the underline by the scroll offset, using the
 * half-screen width measured in initTabLineWidth. Both fragments report refresh requests to one
 * shared listener, which routes each request back to the fragment whose state matches.
 * currentIndex links the tab handlers to the underline arithmetic.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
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
import me.galrivel.abyty.viewutils.adapter.FragmentAdapter;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.fragment.Hotel_MyAgencyFragment;

/**
 * 酒店管理
 */
@ContentView(R.layout.activity_hotel_my_agency)
public class Hotel_MyAgencyActivity extends FragmentActivity {

    @ViewInject(R.id.iv_tab_line)
    ImageView iv_tab_line;
    @ViewInject(R.id.vp_hotel)
    ViewPager vp_hotel;
    @ViewInject(R.id.ll_put)
    LinearLayout ll_put;
    @ViewInject(R.id.ll_down)
    LinearLayout ll_down;
    @ViewInject(R.id.tv_put)
    TextView tv_put;
    @ViewInject(R.id.tv_down)
    TextView tv_down;
    @ViewInject(R.id.title)
    TitleBar title;

    Hotel_MyAgencyFragment hotelputFragment = null, hoteldownFragment;
    FragmentAdapter mFragmentAdapter;
    FragmentManager fm;
    public static final String IS_SPRED = "spreadType";

    private int screenWidth;
    /**
     * Page index the underline position is computed from; both tab taps and onPageSelected set it.
     */
    private int currentIndex;
    private List<Fragment> mFragmentList = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ViewUtils.inject(Hotel_MyAgencyActivity.this);

        initTitleBar();
        // initTabLineWidth runs before initData attaches the page listener, so screenWidth is set
        // before onPageScrolled can use it.
        initTabLineWidth();
        initData();

    }

    private void initData() {
        hotelputFragment = new Hotel_MyAgencyFragment("1");
        hoteldownFragment = new Hotel_MyAgencyFragment("2");
        // With only two pages, a limit of 2 keeps both fragments alive while switching between
        // them.
        vp_hotel.setOffscreenPageLimit(2);
        mFragmentList.add(hotelputFragment);
        mFragmentList.add(hoteldownFragment);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        vp_hotel.setAdapter(mFragmentAdapter);
        vp_hotel.setOnPageChangeListener(changeListener);

        ll_put.setOnClickListener(tabListener);
        ll_down.setOnClickListener(tabListener);
        hotelputFragment.registerRefreshListener(refreshListener);
        hoteldownFragment.registerRefreshListener(refreshListener);

    }

    Hotel_MyAgencyFragment.OnHotelRefreshListener refreshListener = new Hotel_MyAgencyFragment.OnHotelRefreshListener() {

        @Override
        public void onRefresh(String hState) {
            // Routes by state string; for example "2" starts a refresh on hoteldownFragment, and
            // unknown states are ignored.
            switch (hState) {

                case "1":
                    hotelputFragment.startRefresh();
                    break;

                case "2":
                    hoteldownFragment.startRefresh();
                    break;

                default:
                    break;
            }
        }
    };

    View.OnClickListener tabListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Colours are only reset here when another tab is tapped. onPageSelected applies the
            // highlight once the page actually changes.
            int target = v.getId() == R.id.ll_put ? 0 : 1;
            if (target != vp_hotel.getCurrentItem()) {
                resetTextView();
            }
            switch (v.getId()) {
                case R.id.ll_put:
                    vp_hotel.setCurrentItem(0);
                    currentIndex = 0;

                    break;
                case R.id.ll_down:
                    vp_hotel.setCurrentItem(1);
                    currentIndex = 1;

                    break;
            }
        }
    };

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

        @Override
        @SuppressLint("NewApi")
        public void onPageSelected(int position) {
            // Clears both labels first so that only the selected one ends up steel blue; a
            // position above 1 leaves both black.
            resetTextView();
            switch (position) {
                case 0:
                    tv_put.setTextColor(getResources().getColor(R.color.steel_blue));
                    break;
                case 1:
                    tv_down.setTextColor(getResources().getColor(R.color.steel_blue));
                    break;

                default:
                    break;
            }
            currentIndex = position;
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tab_line.getLayoutParams();

            // Left margin is half the screen times the scrolled fraction, plus the current page's
            // slot. With screenWidth 1080 and currentIndex 0, offset 0.5 gives 270. With
            // currentIndex 1, position 0 and offset 0.25, it gives -0.75*540 + 540 = 135. Any
            // other pairing keeps the previous margin.
            if (currentIndex == 0 && position == 0)// 0->1
            {
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));

            } else if (currentIndex == 1 && position == 0) // 1->0
            {
                lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));

            } else if (currentIndex == 1 && position == 1) // 1->2
            {
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));

            }
            iv_tab_line.setLayoutParams(lp);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {

            @Override
            public void RightButtonOnClick(View v) {

                // The right title button opens Product_WebLoginByScanBarCodeActivity on top of
                // this screen, which stays in the back stack.
                Intent intent = new Intent(Hotel_MyAgencyActivity.this, Product_WebLoginByScanBarCodeActivity.class);
                startActivity(intent);


            }

            @Override
            public void LeftButtonOnClick(View v) {
                finish();
            }
        });
    }

    private void initTabLineWidth() {

        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tab_line.getLayoutParams();
        // The underline spans one of the two equal tabs, and its left margin then moves in steps
        // of this width.
        lp.width = screenWidth / 2;
        iv_tab_line.setLayoutParams(lp);

    }

    @SuppressLint("NewApi")
    private void resetTextView() {
        tv_put.setTextColor(Color.BLACK);
        tv_down.setTextColor(Color.BLACK);
    }

    @Override
    public void onResume() {
        super.onResume();
        /**
         * 友盟统计API
         */
        MobclickAgent.onResume(Hotel_MyAgencyActivity.this);
    }

    /**
     * Paired with the MobclickAgent.onResume call, so the analytics session covers only the time
     * this screen is in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        // umeng
        MobclickAgent.onPause(Hotel_MyAgencyActivity.this);
    }

}
