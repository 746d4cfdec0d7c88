/*
 * Shows a company's homepage as a three-page pager (products, company info, staff), with a sliding
 * underline beneath the tab labels. onCreate injects the views, reads the company id from the
 * launching intent, puts the three fragments into the pager and sizes the underline. It then
 * starts two asynchronous loads: company basic info, which fills the header view and the info
 * fragment, and the staff list, which fills the staff fragment. Both callbacks share cpBasic and
 * staffList, so each staff entry ends up linked to the loaded company info whichever load finishes
 * last. Tab clicks and page swipes share resetTextView and onPageSelected to keep one tab
 * highlighted and currentIndex in step with the pager.
 */
package me.galrivel.abyty.viewutils.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.User_AccountManagePresenter;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.FragmentAdapter;
import me.galrivel.abyty.viewutils.control.CompanyHomepage_HeadView;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.fragment.CompanyHomage_HotelCpInfoFragment;
import me.galrivel.abyty.viewutils.fragment.CompanyHomepage_ScenicFragment;
import me.galrivel.abyty.viewutils.fragment.CompanyHomepage_StaffFragment;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;

@ContentView(R.layout.activity_company_homepage_scenic)
public class CompanyHomepage_ScenicActivity extends BaseFragmentActivity {
    /**
     * Intent extra key under which the company id is passed; initView reads it, and a missing
     * extra leaves cpId null, which is passed to both loads unchanged.
     */
    public static final String USER_ID_KEY = "cpID";

    @ViewInject(R.id.vp_homepage)
    ViewPager vp_homepage;
    @ViewInject(R.id.ll_scenic)
    LinearLayout ll_scenic;
    @ViewInject(R.id.ll_cpInfo)
    LinearLayout ll_cpInfo;
    @ViewInject(R.id.tv_cpInfo)
    TextViewExpand tv_cpInfo;
    @ViewInject(R.id.ll_staff)
    LinearLayout ll_staff;
    @ViewInject(R.id.tv_staff)
    TextViewExpand tv_staff;
    @ViewInject(R.id.tv_scenic)
    TextViewExpand tv_scenic;
    @ViewInject(R.id.iv_tab_line)
    ImageView iv_tab_line;
    @ViewInject(R.id.ll_info)
    LinearLayout ll_info;

    CompanyHomepage_HeadView headView;
    CompanyHomage_HotelCpInfoFragment cpInfoFragment;
    private CompanyHomepage_ScenicFragment scenicFragment;
    private CompanyHomepage_StaffFragment staffFragment;

    String cpId;
    UserRegisterModel cpBasic;
    private List<Fragment> mFragmentList = new ArrayList<>();
    FragmentAdapter mFragmentAdapter;
    private List<UserModel> staffList;
    /**
     * Page selected last; onPageScrolled compares it with the scroll position to tell which way
     * the underline is sliding.
     */
    private int currentIndex;
    /**
     * Screen width in pixels, set by initTabLineWidth; each tab and the underline take one third
     * of it.
     */
    private int screenWidth;

    User_CpBasicInfoPresenter presenter;
    User_AccountManagePresenter accountPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initView, which attaches listeners to the injected layouts.
        ViewUtils.inject(this);
        initView();
        initData();
        initTabLineWidth();
        getDataById();
        // This may finish before getDataById, in which case staff entries hold the empty
        // placeholder from initView until the loaded company info replaces it.
        getStaffData(cpId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Instance state is intentionally not saved
    }

    public void initView() {
        AppUtils.onUmengRecordCnt(this, "查看供应商详情", "openSellerDetail");
        // Starts as an empty model, so the staff callback never links entries to a null cpBasic.
        this.cpBasic = new UserRegisterModel();
        this.cpId = this.getIntent().getStringExtra(USER_ID_KEY);

        this.presenter = new User_CpBasicInfoPresenter();
        this.accountPresenter = new User_AccountManagePresenter();

        // Created here but only added to ll_info once company info arrives, so a failed load
        // leaves no header.
        this.headView = new CompanyHomepage_HeadView(this);

        ll_cpInfo.setOnClickListener(tabListener);
        ll_staff.setOnClickListener(tabListener);
        ll_scenic.setOnClickListener(tabListener);


    }

    private void initData() {
        //设置预加载页面的数量为3
        vp_homepage.setOffscreenPageLimit(3);

        scenicFragment = new CompanyHomepage_ScenicFragment(cpId);
        cpInfoFragment = new CompanyHomage_HotelCpInfoFragment();
        staffFragment = new CompanyHomepage_StaffFragment();

        // Insertion order fixes the page positions 0, 1 and 2 that onPageSelected, onPageScrolled
        // and tabListener assume.
        mFragmentList.add(scenicFragment);
        mFragmentList.add(cpInfoFragment);
        mFragmentList.add(staffFragment);
        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragmentList);
        vp_homepage.setAdapter(mFragmentAdapter);
        vp_homepage.setCurrentItem(0);
        vp_homepage.setOnPageChangeListener(changeListener);
    }

    private void getDataById() {
        presenter.getCpUserInfoById(new IViewBase<UserRegisterModel>() {
            @Override
            public void OnSuccess(UserRegisterModel t) {
                // Replaces the empty placeholder from initView, so any later staff load links
                // entries to this loaded model.
                cpBasic = t;
                //首页-记录
                RecordUserLogUtils.getInstance().recordMainPage(cpBasic.getUserId());
                headView.setData(t);
                // getDataById runs only once, from onCreate, so the header is added a single time.
                ll_info.addView(headView);
                cpInfoFragment.setData(cpBasic);
                // A null staffList means the staff load has not finished yet; its own callback
                // will then pick up this cpBasic.
                if (staffList != null) {
                    for (UserModel useInfo : staffList) {
                        useInfo.setCpBasic(cpBasic);
                    }
                }
                mFragmentAdapter.notifyDataSetChanged();
            }

            @Override
            public void OnFailed(String msg) {
                // On failure the header stays absent and the info fragment keeps no data.
                Toast.makeText(CompanyHomepage_ScenicActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        }, AppContext.getInstance().getUser_token(), cpId);
    }

    private void initTabLineWidth() {
        DisplayMetrics dpMetrics = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
        screenWidth = dpMetrics.widthPixels;
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tab_line.getLayoutParams();
        //设置底线的宽度
        lp.width = screenWidth / 3;
        iv_tab_line.setLayoutParams(lp);
    }

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tab_line.getLayoutParams();

            // position is the left page of the pair on screen and offset runs from 0 to 1. With a
            // 1080 px screen, swiping from page 0 at offset 0.5 gives 0.5 × 360 + 0 = 180.
            // Returning from page 1 at offset 0.25 gives −0.75 × 360 + 360 = 90. Pairs not listed
            // keep the previous margin.
            if (currentIndex == 0 && position == 0) {//0-1
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
            } else if (currentIndex == 1 && position == 0) {//1-0
                lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
            } else if (currentIndex == 1 && position == 1) { // 1-2
                lp.leftMargin = (int) (offset * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
            } else if (currentIndex == 2 && position == 1) { // 2-1
                lp.leftMargin = (int) (-(1 - offset) * (screenWidth * 1.0 / 3) + currentIndex * (screenWidth / 3));
            }
            iv_tab_line.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int position) {

            // Clearing all three tabs first leaves only the selected tab highlighted.
            resetTextView();
            switch (position) {
                case 0:
                    tv_scenic.setTextColor(getResources().getColor(R.color.steel_blue));
                    tv_scenic.setDrawables(null, getResources().getDrawable(R.drawable.product_tab_press), null, null, 30, 30);
                    break;
                case 1:
                    tv_cpInfo.setTextColor(getResources().getColor(R.color.steel_blue));
                    tv_cpInfo.setDrawables(null, getResources().getDrawable(R.drawable.cp_tab_press), null, null, 30, 30);
                    break;
                case 2:
                    tv_staff.setTextColor(getResources().getColor(R.color.steel_blue));
                    tv_staff.setDrawables(null, getResources().getDrawable(R.drawable.staff_tab_press), null, null, 30, 30);
                    break;
            }
            // Recorded after highlighting, so the next scroll measures the underline from this
            // page.
            currentIndex = position;
        }
    };

    View.OnClickListener tabListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing here and again in onPageSelected is harmless, because the final highlight
            // is always applied by the call at the end.
            resetTextView();
            switch (v.getId()) {
                // setCurrentItem triggers onPageSelected only for another page, so it is called
                // below as well and applies the highlight after the reset above.
                case R.id.ll_scenic:
                    vp_homepage.setCurrentItem(0);
                    currentIndex = 0;
                    break;
                case R.id.ll_cpInfo:
                    vp_homepage.setCurrentItem(1);
                    currentIndex = 1;
                    break;
                case R.id.ll_staff:
                    vp_homepage.setCurrentItem(2);
                    currentIndex = 2;
                    break;
            }
            // Runs on every click, so tapping the current tab redraws its highlight even though
            // the pager fires no page event.
            changeListener.onPageSelected(currentIndex);
        }
    };

    /**
     * Puts every tab back to black text and its normal icon; the callers then highlight one tab on
     * top of this.
     */
    private void resetTextView() {
        tv_cpInfo.setTextColor(Color.BLACK);
        tv_staff.setTextColor(Color.BLACK);
        tv_scenic.setTextColor(Color.BLACK);

        tv_cpInfo.setDrawables(null, getResources().getDrawable(R.drawable.cp_tab_nomal), null, null, 30, 30);
        tv_staff.setDrawables(null, getResources().getDrawable(R.drawable.staff_tab_nomal), null, null, 30, 30);
        tv_scenic.setDrawables(null, getResources().getDrawable(R.drawable.product_tab_nomal), null, null, 30, 30);

    }

    /**
     * The parameter shadows the cpId field; onCreate passes that same field.
     */
    private void getStaffData(String cpId) {
        accountPresenter.getAllAccountByCpId(new IViewBase<List<UserModel>>() {
            @Override
            public void OnSuccess(List<UserModel> t) {
                List<UserModel> userList = new ArrayList<UserModel>();
                // A null result changes nothing. An empty list shows the staff fragment's head
                // view and still hands it the empty list.
                if (t != null) {
                    if (t.size() <= 0) {
                        staffFragment.showHeadView();
                    } else
                        staffFragment.hindeHeadView();
                    // Each entry is linked to the current cpBasic and copied into a new list,
                    // which becomes staffList so a later company-info load can relink the same
                    // entries.
                    for (UserModel useInfo : t) {
                        useInfo.setCpBasic(cpBasic);
                        userList.add(useInfo);
                    }
                    staffList = userList;
                    staffFragment.setData(userList);
                }
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), cpId);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking needs onResume and onPause calls in pairs, which these two
        // lifecycle overrides supply.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
