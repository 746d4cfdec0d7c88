/*
 * Shows a supplier's homepage: a header view above three swipeable tabs for hotels, company info
 * and staff, held in a ViewPager. onCreate injects the views, sets the tab listeners, builds the
 * three fragments, sizes the tab underline to a third of the screen width, and then starts two
 * presenter requests for the supplier id passed in the launching intent. The company-info reply
 * fills the header and the info fragment, and the staff reply fills the staff fragment. Each reply
 * attaches the company record to the staff users, so the link holds whichever reply arrives last.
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
import me.galrivel.abyty.viewutils.fragment.CompanyHomepage_HotelFragment;
import me.galrivel.abyty.viewutils.fragment.CompanyHomepage_StaffFragment;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;

@ContentView(R.layout.activity_company_homepage_hotel_other)
public class CompanyHomepage_HotelActivity extends BaseFragmentActivity {

	/**
	 * Intent extra key that initView reads the supplier id from; callers must put the id under
	 * this key.
	 */
	public static final String USER_ID_KEY = "cpID";
	
	String cpId; //供应商ID;
	/**
	 * Starts as an empty model in initView and is replaced by the company-info reply, so staff
	 * loaded before that reply first hold the empty model.
	 */
	UserRegisterModel cpBasic;

	@ViewInject(R.id.ll_hotel) LinearLayout ll_hotel;
	@ViewInject(R.id.ll_cpInfo) LinearLayout ll_cpInfo;
	@ViewInject(R.id.ll_staff) LinearLayout ll_staff;
	@ViewInject(R.id.tv_hotel) TextViewExpand tv_hotel;
	@ViewInject(R.id.tv_cpInfo) TextViewExpand tv_cpInfo;
	@ViewInject(R.id.tv_staff) TextViewExpand tv_staff;
	@ViewInject(R.id.vp_homepage) ViewPager vp_homepage;
	@ViewInject(R.id.iv_tab_line) ImageView iv_tab_line;
	@ViewInject(R.id.ll_info) LinearLayout ll_info;

	User_CpBasicInfoPresenter presenter;
	User_AccountManagePresenter accountPresenter;

	private CompanyHomepage_HotelFragment hotelFragment;
	CompanyHomage_HotelCpInfoFragment cpInfoFragment;
	private CompanyHomepage_StaffFragment staffFragment;
	/**
	 * Selected tab (0 hotel, 1 company info, 2 staff); written by tab clicks and onPageSelected,
	 * and read by onPageScrolled to choose the underline formula.
	 */
	private int currentIndex;
	private int screenWidth;
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();
	FragmentAdapter mFragmentAdapter;
	/**
	 * Kept so the company-info reply can attach cpBasic to staff that arrived earlier.
	 */
	private List<UserModel> staffUsers = new ArrayList<UserModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before initView, which sets listeners on the injected layouts and reads the
		// intent that the requests depend on.
		ViewUtils.inject(this);
		initView();
		initData();
		initTabLineWidth();
		getDataById();
		getStaffData(cpId);
	}

	/**
	 * Does not call super, so the framework does not save view or fragment state here; onCreate
	 * always builds fresh fragments.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {}

	CompanyHomepage_HeadView headView;

	public void initView() {
		AppUtils.onUmengRecordCnt(this, "查看供应商详情", "openSellerDetail");
		cpBasic = new UserRegisterModel();
		cpId = getIntent().getStringExtra(USER_ID_KEY);
		presenter = new User_CpBasicInfoPresenter();
		accountPresenter = new User_AccountManagePresenter();
		headView = new CompanyHomepage_HeadView(this);
		ll_cpInfo.setOnClickListener(tabListener);
		ll_staff.setOnClickListener(tabListener);
		ll_hotel.setOnClickListener(tabListener);
	}

	private void initData() {

		// With only three pages, a limit of 3 keeps every fragment alive, so data pushed in
		// through setData is not lost when a tab scrolls off screen.
		vp_homepage.setOffscreenPageLimit(3);      //保留两侧各3个页面不销毁

		hotelFragment = new CompanyHomepage_HotelFragment(cpId);
		cpInfoFragment = new CompanyHomage_HotelCpInfoFragment();
		staffFragment = new CompanyHomepage_StaffFragment();

		mFragmentList.add(hotelFragment);
		mFragmentList.add(cpInfoFragment);
		mFragmentList.add(staffFragment);
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),mFragmentList);
		vp_homepage.setAdapter(mFragmentAdapter);
		vp_homepage.setCurrentItem(0);
		vp_homepage.setOnPageChangeListener(changeListener);
	}

	/**
	 * ViewPager切换监听方法
	 */
	ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int arg0) {
			//恢复三个标题的颜色和图标
			resetTextView();
			switch (arg0) {
				case 0:
					tv_hotel.setTextColor(getResources().getColor(R.color.steel_blue));
					tv_hotel.setDrawables(null,getResources().getDrawable(R.drawable.product_tab_press),null,null,30,30);
					break;
				case 1:
					tv_cpInfo.setTextColor(getResources().getColor(R.color.steel_blue));
					tv_cpInfo.setDrawables(null,getResources().getDrawable(R.drawable.cp_tab_press),null,null,30,30);
					break;
				case 2:
					tv_staff.setTextColor(getResources().getColor(R.color.steel_blue));
					tv_staff.setDrawables(null,getResources().getDrawable(R.drawable.staff_tab_press),null,null,30,30);
					break;
			}
			currentIndex = arg0;
		}

		@Override
		public void onPageScrolled(int pos, float offset, int offsetPixels) {

			LinearLayout.LayoutParams li = (LinearLayout.LayoutParams) iv_tab_line.getLayoutParams();
			// Only these four pairs of selected tab and scrolled page move the line; any other
			// pair keeps the old margin. With screenWidth 1080 (a third is 360): tab 0, pos 0,
			// offset 0.5 gives 180; tab 1, pos 0, offset 0.25 gives -0.75*360+360 = 90; tab 1, pos
			// 1, offset 0.5 gives 180+360 = 540.
			if(currentIndex==0&&pos==0){
				li.leftMargin = (int)((pos + offset)*(screenWidth*1.0/3) + currentIndex*(screenWidth/3));
			}else if (currentIndex==1&&pos==0){
				li.leftMargin = (int)((-1+offset)*(screenWidth*1.0/3) + currentIndex*(screenWidth/3));
			}else if (currentIndex==1&&pos==1){
				li.leftMargin = (int)(offset*(screenWidth*1.0/3) + currentIndex*(screenWidth/3));
			}else if (currentIndex==2&&pos==1){
				li.leftMargin = (int)((-1+offset)*(screenWidth*1.0/3) + currentIndex*(screenWidth/3));
			}
			iv_tab_line.setLayoutParams(li);
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	};

	View.OnClickListener tabListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			resetTextView();
			switch (v.getId()) {
				case R.id.ll_hotel:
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
				default:
					break;
			}
			// Reuses the swipe highlighting so a tap recolors its tab at once; for an unmatched
			// id, currentIndex stays the same and that tab is highlighted again.
			changeListener.onPageSelected(currentIndex);
		}
	};

	private void getDataById() {
		presenter.getCpUserInfoById(new IViewBase<UserRegisterModel>() {

			@Override
			public void OnSuccess(UserRegisterModel t) {
				cpBasic = t;
				// Staff may have loaded first with the empty model, so they are linked to the
				// fetched record here.
				for (UserModel staffUser : staffUsers) staffUser.setCpBasic(cpBasic);
				RecordUserLogUtils.getInstance().recordMainPage(cpBasic.getUserId());
				headView.setData(t);
				// The header is added to ll_info on each successful reply.
				ll_info.addView(headView);
				cpInfoFragment.setData(cpBasic);
				// Refreshes the pager so the info fragment shows the data set just above.
				mFragmentAdapter.notifyDataSetChanged();
			}

			@Override
			public void OnFailed(String msg) {
				Toast.makeText(CompanyHomepage_HotelActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		}, AppContext.getInstance().getUser_token(), cpId);
	}

	private void initTabLineWidth() {
		DisplayMetrics dpMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(dpMetrics);
		screenWidth = dpMetrics.widthPixels;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_tab_line.getLayoutParams();
		// One third because there are three tabs; onPageScrolled moves the line in steps of the
		// same third.
		lp.width = screenWidth / 3;
		iv_tab_line.setLayoutParams(lp);
	}

	/**
	 * Sets all three titles to black with their normal icons; callers then highlight one tab.
	 */
	private void resetTextView() {

		tv_cpInfo.setTextColor(Color.BLACK);
		tv_staff.setTextColor(Color.BLACK);
		tv_hotel.setTextColor(Color.BLACK);
		tv_cpInfo.setDrawables(null,getResources().getDrawable(R.drawable.cp_tab_nomal),null,null,30,30);
		tv_staff.setDrawables(null,getResources().getDrawable(R.drawable.staff_tab_nomal),null,null,30,30);
		tv_hotel.setDrawables(null,getResources().getDrawable(R.drawable.product_tab_nomal),null,null,30,30);

	}

	private void getStaffData(String cpId) {
		accountPresenter.getAllAccountByCpId(new IViewBase<List<UserModel>>() {

			@Override
			public void OnSuccess(List<UserModel> t) {
				List<UserModel> userList = new ArrayList<UserModel>();
				if (t != null) {
					// An empty list calls showHeadView and a non-empty one calls hindeHeadView; a
					// null reply leaves the fragment and staffUsers unchanged.
					if (t.size() <= 0) staffFragment.showHeadView();
					else staffFragment.hindeHeadView();
					for (UserModel useInfo : t) {
						// Uses whatever cpBasic holds now, which may still be the empty model if
						// the company reply has not arrived.
						useInfo.setCpBasic(cpBasic);
						userList.add(useInfo);
					}
					staffFragment.setData(userList);
					// Replaces the list so a later company-info reply updates these same users.
					staffUsers = userList;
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
		// Paired with onPause below so the analytics library can track the time this screen is
		// shown.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
