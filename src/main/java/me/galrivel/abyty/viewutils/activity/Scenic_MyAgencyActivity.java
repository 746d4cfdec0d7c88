/*
 * Hosts two pages of the same agency-list fragment, built with states "1" and "2", in a ViewPager
 * with two tab headers and a sliding underline. Tab clicks move the pager, and the page-change
 * listener recolors the selected header and updates currentIndex, which onPageScrolled uses to
 * place the underline. The underline's width is half the screen, measured in onCreate before the
 * pager is wired. Each fragment gets a refresh listener that routes its state back to startRefresh
 * on the matching fragment. Resume and pause are reported to the analytics agent.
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
import me.galrivel.abyty.viewutils.fragment.Scenic_MyAgencyFragment;

@ContentView(R.layout.activity_scenic_my_agency)
public class Scenic_MyAgencyActivity extends FragmentActivity {

    public final static String IS_SPRED="spreadType";

    @ViewInject(R.id.title)
    TitleBar title;
    @ViewInject(R.id.tv_put)
    TextView tv_put;
    @ViewInject(R.id.tv_down)
    TextView tv_down;
    @ViewInject(R.id.vp_hotel)
    ViewPager vp_hotel;
    @ViewInject(R.id.iv_tab_line)
    ImageView iv_tab_line;
    @ViewInject(R.id.ll_down)
    LinearLayout ll_down;
    @ViewInject(R.id.ll_put)
    LinearLayout ll_put;

    Scenic_MyAgencyFragment hotelputFragment = null;
    Scenic_MyAgencyFragment hoteldownFragment;

    FragmentManager fm;

    private List<Fragment> mFragmentList = new ArrayList<Fragment>();
    FragmentAdapter mFragmentAdapter;
    /**
     * Index of the last selected page, 0 or 1. Tab clicks and onPageSelected set it, and the
     * underline math reads it.
     */
    private int currentIndex;
    // 屏幕宽度
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initTitleBar();
        // Runs before initData so that screenWidth is known before the pager can report any
        // scroll.
        initTabLineWidth();
        initData();
    }
    private void initData() {
        hotelputFragment = new Scenic_MyAgencyFragment("1");
        hoteldownFragment = new Scenic_MyAgencyFragment("2");
        // Keeps both fragments in memory, so neither page is rebuilt when the user swipes back to
        // it.
        vp_hotel.setOffscreenPageLimit(2);
        mFragmentList.add(hotelputFragment);
        mFragmentList.add(hoteldownFragment);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),mFragmentList);
        vp_hotel.setAdapter(mFragmentAdapter);
        vp_hotel.setOnPageChangeListener(changeListener);

        ll_put.setOnClickListener(tabListener);
        ll_down.setOnClickListener(tabListener);

        hotelputFragment.registerRefreshListener(refreshListener);
        hoteldownFragment.registerRefreshListener(refreshListener);
    }
    /**
     * Maps a fragment's state back to that same fragment; a state other than "1" or "2" does
     * nothing.
     */
    Scenic_MyAgencyFragment.OnHotelRefreshListener refreshListener = new Scenic_MyAgencyFragment.OnHotelRefreshListener() {
        @Override
        public void onRefresh(String hState) {
            switch (hState) {
                case "1":
                    hotelputFragment.startRefresh();
                    break;
                case "2":
                    hoteldownFragment.startRefresh();
                    break;
            }
        }
    };
    View.OnClickListener tabListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The headers are reset only when the tapped tab is not already showing;
            // onPageSelected then colors the selected header.
            if (vp_hotel.getCurrentItem() != (v.getId() == R.id.ll_down ? 1 : 0)) {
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
        public void onPageScrollStateChanged(int state) {

        }

        @SuppressLint("NewApi")
        @Override
        public void onPageSelected(int position) {

            // Clears both headers first, so exactly one of positions 0 and 1 ends up highlighted.
            resetTextView();
            switch (position) {
                case 0:
                    tv_put.setTextColor(getResources().getColor(R.color.steel_blue));
                    break;
                case 1:
                    tv_down.setTextColor(getResources().getColor(R.color.steel_blue));
                    break;
            }
            currentIndex = position;
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // The margin is half the screen times the offset, plus currentIndex half-widths. For
            // example, on a 1080 px screen, scrolling from page 0 at offset 0.5 gives 270.
            // Dragging back from page 1 reports position 0, and at offset 0.5 the margin is
            // -(1-0.5)*540 + 540 = 270.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tab_line.getLayoutParams();
            if (currentIndex == 0 && position == 0) {
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
            } else if (currentIndex == 1 && position == 0) {
                lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
            } else if (currentIndex == 1 && position == 1) {
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 2) + currentIndex * (screenWidth / 2));
            }
            iv_tab_line.setLayoutParams(lp);
        }
    };

    private void initTitleBar() {
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void RightButtonOnClick(View v) {
                // The right title button opens the scan-to-login screen, and the left one closes
                // this activity.
                Intent intent = new Intent(Scenic_MyAgencyActivity.this, Product_WebLoginByScanBarCodeActivity.class);
                startActivity(intent);
            }

            @Override
            public void LeftButtonOnClick(View v) {
                finish();
            }
        });
    }
    private void initTabLineWidth() {
        // Reads widthPixels from the default display and gives the underline half of it; for
        // example, 1080 px gives a width of 540.
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tab_line.getLayoutParams();
        lp.width = screenWidth / 2;
        iv_tab_line.setLayoutParams(lp);
    }
    @SuppressLint("NewApi")
    private void resetTextView() {
        // Both headers go back to black; the selected one is then recolored to steel blue by
        // onPageSelected.
        tv_put.setTextColor(Color.parseColor("#000000"));
        tv_down.setTextColor(Color.parseColor("#000000"));
    }
    public void onResume() {
        super.onResume();
        // Pairs with onPause so the analytics agent can track the time this screen is visible.
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
