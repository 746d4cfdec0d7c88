/*
 * Shows one company's store page. The company id comes from the launching intent. A header view
 * and a sticky tab bar sit above a three-page ViewPager with products, company info and contacts,
 * and a presenter fetches the company's basic info to fill the header. onCreate's order matters
 * because initData creates headView and reads cpId before initTitle registers listeners on
 * headView and addFragment hands cpId to each fragment. The sticky layout's stick state decides
 * which of two title bars is visible, and returning from the message center with RESULT_OK
 * refreshes unread counts in both.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import me.galrivel.abyty.data.model.UserRegisterModel;
import me.galrivel.abyty.presenter.User_AccountManagePresenter;
import me.galrivel.abyty.presenter.User_CpBasicInfoPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.FragmentAdapter;
import me.galrivel.abyty.viewutils.control.homepage.Company_HomepageLocalHeadView;
import me.galrivel.abyty.viewutils.control.mainpage.MainPage_HasUserCenterTitleView;
import me.galrivel.abyty.viewutils.control.ptrrefresh.PtrClassicFrameLayout;
import me.galrivel.abyty.viewutils.control.ptrrefresh.PtrFrameLayout;
import me.galrivel.abyty.viewutils.control.ptrrefresh.PtrHandler;
import me.galrivel.abyty.viewutils.control.topslidetabview.BounceScrollView;
import me.galrivel.abyty.viewutils.control.topslidetabview.StickyNavLayout;
import me.galrivel.abyty.viewutils.control.topslidetabview.ViewPagerIndicator;
import me.galrivel.abyty.viewutils.fragment.CompanyHomage_CpInfoFragment;
import me.galrivel.abyty.viewutils.fragment.CompanyHomepage_ProductFragment;
import me.galrivel.abyty.viewutils.fragment.Homepage_LineStaffFragment;
import me.galrivel.abyty.viewutils.utils.RecordUserLogUtils;

/**
 * 企业事业店铺页面
 */
@ContentView(R.layout.activity_company_homepage_locals)
public class CompanyHomePage_LocalActivity extends BaseFragmentActivity {

	/**
	 * Intent extra key under which the caller passes the company id, read once in initData.
	 */
	public static final String USER_ID_KEY = "cpID";

	/**
	 * Request code for the message center, matched again in onActivityResult.
	 */
	public static final int REFRESH_READCNT_KEY = 12;
	
	@ViewInject(R.id.scrollview)
	BounceScrollView scrollview;
	
	@ViewInject(R.id.title)
	MainPage_HasUserCenterTitleView titleView;

	@ViewInject(R.id.store_house_ptr_frame)
	PtrClassicFrameLayout mPtrFrame;

	@ViewInject(R.id.id_stickynavlayout_topview)
	LinearLayout topView;

	@ViewInject(R.id.id_stick)
	StickyNavLayout stickyNavLayout;

	@ViewInject(R.id.id_stickynavlayout_indicator)
	ViewPagerIndicator top_tab;

	@ViewInject(R.id.id_stickynavlayout_viewpager)
	ViewPager vp_content;

	/**
	 * List order is page order and must line up with the titles in tabTitleList.
	 */
	private List<Fragment> mFragmentList = new ArrayList<Fragment>();

	private CompanyHomepage_ProductFragment productFragment;

	private Homepage_LineStaffFragment staffFragment;

	User_AccountManagePresenter accountPresenter;
	// 企业信息fragment
	CompanyHomage_CpInfoFragment cpInfoFragment;
	// title的list
	List<String> tabTitleList;

	// Fragment管理器
	FragmentAdapter fragmentAdapter;

	// presenter
	User_CpBasicInfoPresenter presenter;

	UserRegisterModel cpBasic;

	Company_HomepageLocalHeadView headView;

	String cpId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Injection must run before any init step because every later step uses the injected view
		// fields.
		ViewUtils.inject(this);
		initData();
		initTitle();
		initRefresh();
		addFragment();
		getDataById();
	}

	private void initRefresh() {
		mPtrFrame.setPinContent(false);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resets the product page to its first page and reloads it; refreshComplete is
				// called as soon as getData returns, not from a load callback.
				productFragment.setPageNum(1);
				productFragment.getData(); 
				mPtrFrame.refreshComplete();
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				// A pull only starts a refresh while the sticky layout is scrolled fully to its
				// top, so pulling down further down the page does not reload.
				return stickyNavLayout.getScrollY() == 0;
			}
		});
		
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
	}

	/**
	 * 添加fragment
	 */
	private void addFragment() {
		productFragment = new CompanyHomepage_ProductFragment();
		productFragment.setCpId(cpId);
		
		cpInfoFragment = new CompanyHomage_CpInfoFragment(cpId);

		staffFragment = new Homepage_LineStaffFragment(cpId);
		
		mFragmentList.add(productFragment);
		mFragmentList.add(cpInfoFragment);
		mFragmentList.add(staffFragment);
		// Fills the tabTitleList field that the indicator reads just below.
		getTabTileList();
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragmentList);
		// Three visible tabs, one per fragment added above.
		top_tab.setVisibleTabCount(3);
		top_tab.setTabItemTitles(tabTitleList);
		vp_content.setAdapter(fragmentAdapter);
		// With three pages, a limit of 3 keeps every page's fragment alive while switching tabs,
		// so none is rebuilt.
		vp_content.setOffscreenPageLimit(3);
		// Index 0 opens the product page first.
		top_tab.setViewPager(vp_content, scrollview, 0);

		top_tab.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onClickSelect(int position) {
			}
		});
	}

	private void initTitle() {
		// City selection has no role on a store page, so its label is hidden.
		titleView.showOrHideCityName(View.GONE);

		titleView.registerTitleClickListener(new MainPage_HasUserCenterTitleView.OnTitleClickListener() {

			@Override
			public void onSelectCityName() {

			}

			@Override
			public void onSearch() {
				Intent intent = new Intent(CompanyHomePage_LocalActivity.this,
						LocalStore_LineSearchActivity.class);
				intent.putExtra(LocalStore_LineSearchActivity.CPID_KEY_VALUE, cpId);
				startActivity(intent);
			}

			@Override
			public void onEnterMessageCenter() {
				Intent intent = new Intent(CompanyHomePage_LocalActivity.this,
						User_MessageCenterActivity.class);
				startActivityForResult(intent, REFRESH_READCNT_KEY);
			}

			@Override
			public void onClearSearchValue() {

			}
		});

		// The header carries its own title bar with the same message and search actions as
		// titleView, and both open the same screens with the same request code.
		headView.registerTitleListener(new Company_HomepageLocalHeadView.OnTitleListener() {
			@Override
			public void onEnterMessageCenter() {
				Intent intent = new Intent(CompanyHomePage_LocalActivity.this,
						User_MessageCenterActivity.class);
				startActivityForResult(intent, REFRESH_READCNT_KEY);
			}

			@Override
			public void onSearch() {
				// 跳转到店铺线路搜索
				Intent intent = new Intent(CompanyHomePage_LocalActivity.this,
						LocalStore_LineSearchActivity.class);
				intent.putExtra(LocalStore_LineSearchActivity.CPID_KEY_VALUE, cpId);
				startActivity(intent);
			}
		});

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Records a Umeng count event for opening a seller detail page.
		AppUtils.onUmengRecordCnt(this, "查看供应商详情", "openSellerDetail");

		accountPresenter = new User_AccountManagePresenter();
		presenter = new User_CpBasicInfoPresenter();
		// 店铺头部view
		headView = new Company_HomepageLocalHeadView(this);
		// cpId stays null if the extra is missing, and it is passed on as is to the fragments, the
		// search screen and the presenter.
		cpId = getIntent().getStringExtra(USER_ID_KEY);

		// The header goes into the top area that the sticky layout scrolls away.
		topView.addView(headView);

		stickyNavLayout.setOnStickStateChangeListener(new StickyNavLayout.onStickStateChangeListener() {
					@Override
					public void isStick(boolean isStick) {
						// When the tab bar sticks at the top, the header's title hides and the
						// separate titleView shows; otherwise the reverse, so one title bar is
						// visible at a time.
						if (isStick) {
							headView.showOrHideTitle(View.GONE);
							titleView.setVisibility(View.VISIBLE);

						} else {
							headView.showOrHideTitle(View.VISIBLE);
							titleView.setVisibility(View.GONE);

						}
					}

					@Override
					public void scrollPercent(float scroll) {
					}
				});
	}

	/**
	 * Super is not called, so the framework keeps no saved state for this activity or its
	 * fragments, and after recreation onCreate builds everything fresh.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private List<String> getTabTileList() {
		tabTitleList = new ArrayList<String>();
		tabTitleList.add("店铺首页");
		tabTitleList.add("企业信息");
		tabTitleList.add("联系人");
		return tabTitleList;
	}

	private void getDataById() {
		// The request sends the current user token and cpId. On success it stores the model,
		// records the visit in browse history under the returned user id, fills the header, then
		// calls updateTopViews so the sticky layout picks up the header's new size.
		presenter.getCpUserInfoById(new IViewBase<UserRegisterModel>() {

			@Override
			public void OnSuccess(UserRegisterModel t) {
				cpBasic = t;
				
				//记录浏览记录
				RecordUserLogUtils.getInstance().recordMainPage(cpBasic.getUserId());
				
				headView.setData(cpBasic);
				stickyNavLayout.updateTopViews();
			}

			@Override
			public void OnFailed(String msg) {
				
				// Failures only show the presenter's message, and the header keeps its empty
				// state.
				Toast.makeText(CompanyHomePage_LocalActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		}, AppContext.getInstance().getUser_token(), cpId);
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

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the receivers that both title views hold, so they do not outlive the
		// activity.
		titleView.unRegisterReceiver();
		headView.removeReceive();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// 消息中心返回后刷新未读数
		case REFRESH_READCNT_KEY:
			// Counts are refreshed only when the message center returns RESULT_OK.
			if (resultCode == RESULT_OK) {
				titleView.bindMsgCnt();
				headView.setMessgeCnt();
			}
			break;
		default:
			break;
		}
	}
}
