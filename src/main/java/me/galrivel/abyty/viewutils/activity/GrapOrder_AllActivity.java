/*
 * Shows a list of quotes on three swipeable pages (all, selected and marked) under a tab row with
 * a sliding underline. init reads the id passed under SELECT_ID_KEY, creates three fragments,
 * starts getData and wires the tabs and the ViewPager, and initTabLineWidth then sizes the
 * underline to a third of the screen. getData fetches the quotes once, splits out the marked and
 * selected entries, and sets the tab counts and each fragment's list. currentIndex, updated by
 * both the tab click handler and the page listener, tells onPageScrolled which way the underline
 * is moving.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.FragmentManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.QuotedPriceModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.FragmentAdapter;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.fragment.Grap_OrderFragment;

@ContentView(R.layout.activity_grap_order_all)
public class GrapOrder_AllActivity extends BaseFragmentActivity {

    @ViewInject(R.id.iv_tab_line)
    ImageView iv_tab_line;
    @ViewInject(R.id.ll_all_tab)
    LinearLayout ll_all_tab;
    @ViewInject(R.id.ll_select_tab)
    LinearLayout ll_select_tab;
    @ViewInject(R.id.ll_chat_tab)
    LinearLayout ll_chat_tab;
    @ViewInject(R.id.tv_all)
    TextView tv_all;
    @ViewInject(R.id.tv_hasSelect)
    TextView tv_hasSelect;
    @ViewInject(R.id.tv_chat)
    TextView tv_chat;
    @ViewInject(R.id.mTitle)
    TitleBar mTitle;
    @ViewInject(R.id.vp_page_vp)
    ViewPager vp_order_page;

    PurchasePresenter presenter;

    /**
     * Page the underline is measured from; screenWidth is zero until initTabLineWidth runs.
     */
    private int currentIndex;
    private int screenWidth;

    FragmentManager fm;

    FragmentAdapter mFragmentAdapter;// ViewPager适配器
    /**
     * All three pages use the same fragment class; they differ only in the list getData gives each
     * one.
     */
    Grap_OrderFragment allFragment;
    Grap_OrderFragment chatFragment;
    Grap_OrderFragment selectFragment;

    private List<Fragment> mFragmentList = new ArrayList<>();

    String selectId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        init();
        initTabLineWidth();
    }

    private void init() {

        presenter = new PurchasePresenter();

        // Passed to the presenter as it is, so it is null if the extra was not supplied.
        selectId = getIntent().getStringExtra(SELECT_ID_KEY);

        // Three pages with a limit of three means no page is destroyed while swiping between them.
        vp_order_page.setOffscreenPageLimit(3);

        allFragment = new Grap_OrderFragment();
        chatFragment = new Grap_OrderFragment();
        selectFragment = new Grap_OrderFragment();

        // The list order fixes the page indexes: 0 all, 1 selectFragment, 2 chatFragment. The tab
        // click and onPageSelected switches rely on these indexes.
        mFragmentList.add(allFragment);
        mFragmentList.add(selectFragment);
        mFragmentList.add(chatFragment);

        getData();

        ll_all_tab.setOnClickListener(listener);
        ll_chat_tab.setOnClickListener(listener);
        ll_select_tab.setOnClickListener(listener);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        vp_order_page.setAdapter(mFragmentAdapter);
        vp_order_page.setCurrentItem(0);
        vp_order_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {


            }


            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tab_line
                        .getLayoutParams();

                // Underline margin is the current tab's start plus the drag fraction of one third.
                // Example: width 1080, third 360; dragging from 0 toward 1 at offset 0.5 gives
                // 0.5*360 + 0 = 180; dragging from 1 back to 0 at offset 0.25 gives -0.75*360 +
                // 360 = 90.
                if (currentIndex == 0 && position == 0)// 0->1
                {
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex
                            * (screenWidth / 3));

                } else if (currentIndex == 1 && position == 0) // 1->0
                {
                    lp.leftMargin = (int) (-(1 - offset)
                            * (screenWidth * 1.0 / 3) + currentIndex
                            * (screenWidth / 3));

                } else if (currentIndex == 1 && position == 1) // 1->2
                {
                    lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex
                            * (screenWidth / 3));
                } else if (currentIndex == 2 && position == 1) // 2->1
                {
                    lp.leftMargin = (int) (-(1 - offset)
                            * (screenWidth * 1.0 / 3) + currentIndex
                            * (screenWidth / 3));
                }
                // Any other combination leaves the margin unchanged, but the params are still
                // reapplied.
                iv_tab_line.setLayoutParams(lp);

            }

            @Override
            public void onPageSelected(int position) {
                // All three labels go black first, so only the newly selected tab stays
                // highlighted.
                resetTextView();
                switch (position) {
                    case 0:
                        tv_all.setTextColor(getResources().getColor(
                                R.color.steel_blue));
                        break;
                    case 1:
                        tv_hasSelect.setTextColor(getResources().getColor(
                                R.color.steel_blue));
                        break;
                    case 2:
                        tv_chat.setTextColor(getResources().getColor(
                                R.color.steel_blue));
                        break;
                }

                // Updated only once the page settles, so during a drag onPageScrolled measures
                // from the previous page.
                currentIndex = position;

            }
        });


    }

    public void getData() {
        showProgressDialog("正在加载...");
        presenter.getGrapOrderAgentList(new IViewBase<List<QuotedPriceModel>>() {
            @Override
            public void OnSuccess(List<QuotedPriceModel> quotedPriceModels) {
                List<QuotedPriceModel> chatList = new ArrayList<QuotedPriceModel>();
                List<QuotedPriceModel> selectList = new ArrayList<QuotedPriceModel>();
                // A reply without a quote list shows as no quotes.
                if (quotedPriceModels == null) {
                    quotedPriceModels = new ArrayList<QuotedPriceModel>();
                }

                // An entry can be both marked and selected, so it may be counted in both lists.
                for (QuotedPriceModel quotedPriceModel : quotedPriceModels) {
                    // Only entries whose isTab (marked) or isConfirm (selected) is exactly "1" are
                    // counted. A null never matches because equals is called on the literal.
                    if ("1".equals(quotedPriceModel.getIsTab())) {
                        chatList.add(quotedPriceModel);
                    }

                    if ("1".equals(quotedPriceModel.getIsConfirm())) {
                        selectList.add(quotedPriceModel);
                    }
                }

                // Example: 5 quotes, 2 marked and 3 selected give labels 全部(5), 已标记(2) and 已选(3);
                // %S upper-cases its argument, which does not change digits.
                tv_all.setText(String.format("全部(%S)", quotedPriceModels.size()));
                tv_chat.setText(String.format("已标记(%S)", chatList.size()));
                tv_hasSelect.setText(String.format("已选(%S)", selectList.size()));

                // The all page receives the full list object itself, not a copy.
                allFragment.setData(quotedPriceModels);
                chatFragment.setData(chatList);
                selectFragment.setData(selectList);
                cancelProgressDialog();

            }

            @Override
            public void OnFailed(String msg) {
                // On failure the tab labels and pages keep their earlier content.
                Toast.makeText(GrapOrder_AllActivity.this, msg, Toast.LENGTH_SHORT).show();
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), selectId);

    }

    /**
     * 初始化滚动条的长度
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay()
                .getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tab_line
                .getLayoutParams();
        // One third because there are three tabs; at width 1080 the line is 360 pixels.
        lp.width = screenWidth / 3;
        iv_tab_line.setLayoutParams(lp);
    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any id other than the all or select tab maps to page 2. The labels are reset only
            // when the page changes, because ViewPager does not call onPageSelected for the page
            // already shown, so resetting on a tap of the current tab would leave no tab
            // highlighted.
            int target = v.getId() == R.id.ll_all_tab ? 0 : (v.getId() == R.id.ll_select_tab ? 1 : 2);
            if (target != vp_order_page.getCurrentItem()) {
                resetTextView();
            }
            switch (v.getId()) {
                case R.id.ll_all_tab:
                    vp_order_page.setCurrentItem(0);
                    // currentIndex is set at once, while onPageSelected sets the highlight once
                    // the page changes.
                    currentIndex = 0;
                    break;
                case R.id.ll_select_tab:
                    vp_order_page.setCurrentItem(1);
                    currentIndex = 1;
                    break;
                case R.id.ll_chat_tab:
                    vp_order_page.setCurrentItem(2);
                    currentIndex = 2;
                    break;
            }

        }
    };

    private void resetTextView() {
        tv_all.setTextColor(Color.BLACK);
        tv_chat.setTextColor(Color.BLACK);
        tv_hasSelect.setTextColor(Color.BLACK);
    }

    /**
     * super is not called, so nothing is written into outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking; paired with the onPause call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Extra key under which callers pass the id that getData sends to the presenter.
     */
    public static final String SELECT_ID_KEY = "selectId";
}
