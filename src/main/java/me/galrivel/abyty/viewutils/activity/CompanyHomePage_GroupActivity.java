/*
 * Shows a group customer's company home page as a two-page ViewPager (company info and images)
 * under a row of tabs with a sliding underline. onCreate injects the views, sizes the underline to
 * half the screen width, builds the pager, then loads the user named by the intent's userId
 * through User_CpBasicInfoPresenter with the stored token. On success the top view and both
 * fragments get the data. Tab clicks and swipes both end in onPageSelected, which restyles the
 * tabs and records currentIndex; onPageScrolled reads currentIndex to place the underline.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.User_AccountManagePresenter;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.FragmentAdapter;
import me.galrivel.abyty.viewutils.control.Company_HomePage_GroupTopView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.fragment.CompanyHomage_GroupCpInfoFragment;
import me.galrivel.abyty.viewutils.fragment.CompanyHomepage_GroupCpImageFragment;

/**
 * 公司主页，集团客户
 *
 */
@ContentView(R.layout.activity_company_homepage_group)
public class CompanyHomePage_GroupActivity extends BaseFragmentActivity {

    @ViewInject(R.id.tv_cpInfo)
    TextViewExpand tv_cpInfo;

    @ViewInject(R.id.tv_cameral)
    TextViewExpand tv_cameral;

    @ViewInject(R.id.tv_product)
    TextViewExpand tv_product;

    @ViewInject(R.id.vp_homepage)
    ViewPager vp_homepage;

    @ViewInject(R.id.ll_cpInfo)
    LinearLayout ll_cpInfo;

    @ViewInject(R.id.ll_staff)
    LinearLayout ll_staff;

    @ViewInject(R.id.ll_product)
    LinearLayout ll_product;

    @ViewInject(R.id.iv_tab_line)
    ImageView iv_tab_line;

    @ViewInject(R.id.ll_userInfo)
    LinearLayout ll_userInfo;

    CompanyHomage_GroupCpInfoFragment cpInfoFragment;
    private CompanyHomepage_GroupCpImageFragment imgFragment;

    /**
     * 用来存放fragment的集合
     */
    private List<Fragment> mFragmentList = new ArrayList<>();

    /**
     * fragment适配器
     */
    FragmentAdapter mFragmentAdapter;
    /**
     * 屏幕宽度
     */
    private int screenWidth;
    /**
     * 当前切换的fragment index
     */
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first, because initView and every later step use the injected views.
        ViewUtils.inject(this);
        initView();
        initTabLineWidth();
        // initData must run before getDataById, because the success callback writes into
        // cpInfoFragment and imgFragment, which are created here.
        initData();
        getDataById();


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 不调用父类实现，不保存状态
    }

    /**
     * Intent extra key read in initView; if the extra is absent, userId is null and that null is
     * passed to the presenter.
     */
    public static final String USER_ID_KEY = "userId";
    String userId;
    UserModel userModel;
    Company_HomePage_GroupTopView topView;
    User_CpBasicInfoPresenter presenter;

    UserRegisterModel cpBasic;

    User_AccountManagePresenter accountPresenter;

    public void initView() {
        topView = new Company_HomePage_GroupTopView(this);
        cpBasic = new UserRegisterModel();
        userId = getIntent().getStringExtra(USER_ID_KEY);
        presenter = new User_CpBasicInfoPresenter();
        ll_cpInfo.setOnClickListener(tabListener);
        ll_staff.setOnClickListener(tabListener);
        ll_product.setOnClickListener(tabListener);

    }

    private void initData() {
        // A limit of 3 keeps both pages alive, so swiping back does not rebuild the fragments that
        // already hold data.
        vp_homepage.setOffscreenPageLimit(3);
        cpInfoFragment = new CompanyHomage_GroupCpInfoFragment();
        imgFragment = new CompanyHomepage_GroupCpImageFragment();
        mFragmentList.add(cpInfoFragment);
        mFragmentList.add(imgFragment);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        vp_homepage.setAdapter(mFragmentAdapter);
        vp_homepage.setCurrentItem(0);
        vp_homepage.setOnPageChangeListener(changeListener);

    }

    private void getDataById() {
        showProgressDialog("正在加载用户信息...");
        // The token comes first in the argument list and userId second; the progress dialog shown
        // above is closed on both paths.
        presenter.getPersonalInfoById(new IViewBase<UserModel>() {
            @Override
            public void OnSuccess(UserModel t) {
                topView.setData(t);
                userModel = t;
                // The server's company model replaces the empty one built in initView before it is
                // handed to both fragments.
                cpBasic = t.getCpBasic();
                cpInfoFragment.setData(cpBasic);
                imgFragment.setImageList(cpBasic);
                // The adapter is refreshed only after both fragments have their data, so the pager
                // redraws with filled pages.
                mFragmentAdapter.notifyDataSetChanged();
                // The header view is attached only on success, so a failed load leaves ll_userInfo
                // without it.
                ll_userInfo.addView(topView);
                cancelProgressDialog();

            }

            @Override
            public void OnFailed(String msg) {
                // The failure message is not shown; the dialog is only closed.
                cancelProgressDialog();
            }
        }, AppContext.getInstance().getUser_token(), userId);
    }


    /**
     * setCurrentItem triggers onPageSelected only for another page, so it is called here as well;
     * it sets currentIndex again and restyles the tabs.
     */
    View.OnClickListener tabListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            resetTextView();
            // Only the two cases change page; any other clicked id keeps the old currentIndex,
            // which is then restyled again.
            switch (v.getId()) {
                case R.id.ll_cpInfo:
                    vp_homepage.setCurrentItem(0);
                    currentIndex = 0;
                    break;
                case R.id.ll_staff:
                    vp_homepage.setCurrentItem(1);
                    currentIndex = 1;
                    break;
            }
            changeListener.onPageSelected(currentIndex);
        }
    };

    /**
     * 初始化游标宽度
     */
    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        // Example: on a 1080 px wide display the underline becomes 540 px wide, one tab width.
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tab_line.getLayoutParams();
        lp.width = screenWidth / 2;
        iv_tab_line.setLayoutParams(lp);
    }

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @SuppressLint("NewApi")
        @Override
        public void onPageSelected(int position) {
            // All tabs are reset first, so at most one tab stays highlighted; positions other than
            // 0 and 1 leave both tabs plain.
            resetTextView();
            switch (position) {
                case 0:
                    tv_cpInfo.setTextColor(getResources().getColor(R.color.steel_blue));
                    tv_cpInfo.setDrawables(null, getResources().getDrawable(R.drawable.cp_tab_press), null, null, 30, 30);
                    break;
                case 1:
                    tv_cameral.setTextColor(getResources().getColor(R.color.steel_blue));
                    tv_cameral.setDrawables(null, getResources().getDrawable(R.drawable.cameral_tab_press), null, null, 30, 30);
                    break;

            }

            // onPageScrolled depends on this value to know which tab the underline starts from.
            currentIndex = position;
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            // Worked example with screenWidth 1080: currentIndex 0, position 0, offset 0.5 gives
            // 0.5*540 + 0 = 270. currentIndex 1, position 0, offset 0.25 gives -0.75*540 + 540 =
            // 135. The first half uses double division and the second int division, so a 1081 px
            // width gives 540.5 against 540.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tab_line.getLayoutParams();

            if (currentIndex == 0 && position == 0)// 0->1
            {
                lp.leftMargin =
                        (int) (offset * (screenWidth * 1.0 / 2) + currentIndex
                                * (screenWidth / 2));

            } else if (currentIndex == 1 && position == 0) // 1->0
            {
                lp.leftMargin =
                        (int) (-(1 - offset) * (screenWidth * 1.0 / 2) + currentIndex
                                * (screenWidth / 2));

            } else if (currentIndex == 1 && position == 1) // 1->2
            {
                lp.leftMargin =
                        (int) (offset * (screenWidth * 1.0 / 2) + currentIndex
                                * (screenWidth / 2));

            }

            // Combinations not matched above keep the previous leftMargin, which is simply applied
            // again.
            iv_tab_line.setLayoutParams(lp);
        }
    };

    @SuppressLint("NewApi")
    private void resetTextView() {
        // Both tabs return to black text and their normal 30x30 top icons before either caller
        // highlights the chosen one.
        tv_cpInfo.setTextColor(Color.BLACK);
        tv_cameral.setTextColor(Color.BLACK);
        tv_cpInfo.setDrawables(null, getResources().getDrawable(R.drawable.cp_tab_nomal), null, null, 30, 30);
        tv_cameral.setDrawables(null, getResources().getDrawable(R.drawable.cameral_tab_nomal), null, null, 30, 30);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics needs its onResume and onPause calls paired on every visit to time the
        // page.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
