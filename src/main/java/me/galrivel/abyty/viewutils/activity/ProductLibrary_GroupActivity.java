/*
 * Shows a product library as two swipeable tabs, titled 已上架 and 未上架, each backed by its own
 * Product_MyShopFragment. onCreate injects the views, builds an empty fragment list and its
 * adapter, and then fills both fragments and tab titles in the same order. Both fragments report
 * to one shared listener. A price-change request opens Product_PriceEditActivity for a result, and
 * either a successful result or a refresh request reloads both tabs together.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.R;
import me.galrivel.abyty.viewutils.adapter.FragmentAdapter;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.topslidetabview.BounceScrollView;
import me.galrivel.abyty.viewutils.control.topslidetabview.ViewPagerIndicator;
import me.galrivel.abyty.viewutils.fragment.Product_MyShopFragment;

/**
 * 产品库，分已上架与未上架两个标签页
 */
@ContentView(R.layout.activity_product_group_library)
public class ProductLibrary_GroupActivity extends FragmentActivity {
	@ViewInject(R.id.scrollview)
	BounceScrollView scrollview;
	@ViewInject(R.id.top_tab)
	ViewPagerIndicator top_tab;
	@ViewInject(R.id.vp_content)
	ViewPager vp_content;
	@ViewInject(R.id.title)
	TitleBar title;
	
	FragmentAdapter fragmentAdapter;
	List<String> tabList;
	/**
	 * Created empty at construction and handed to the adapter in initData; initFragment adds the
	 * pages to it afterwards, so the adapter must not read pages before then.
	 */
	List<Fragment> tabFragment = new ArrayList<Fragment>();
	
	Product_MyShopFragment upFragment;
	Product_MyShopFragment downFragment;
	
	/**
	 * Request code for the price editor; onActivityResult matches on it to tell that result apart.
	 */
	public static final int CHANGE_PRICE_REQUEST = 2341;
	
	/**
	 * Shared by both tabs, so an action taken in either fragment is handled the same way here.
	 */
	Product_MyShopFragment.OnLocalChangePriceListener localChangePriceListener = new Product_MyShopFragment.OnLocalChangePriceListener() {
		@Override
		public void onChangeValue(String proId) {
			Intent intent = new Intent(ProductLibrary_GroupActivity.this, Product_PriceEditActivity.class);
			intent.putExtra(Product_PriceEditActivity.PRODUCT_ID_KEY, proId);
			startActivityForResult(intent, CHANGE_PRICE_REQUEST);
		}

		@Override
		public void onPubSpread(String proId) {

		}

		@Override
		public void onRefresh() {
			// Both tabs reload, not just the one that asked, because a product can move between
			// the two lists.
			ProductLibrary_GroupActivity.this.upFragment.startRefresh();
			ProductLibrary_GroupActivity.this.downFragment.startRefresh();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run first: it sets the layout from @ContentView and fills the @ViewInject fields,
		// and initData already uses title.
		ViewUtils.inject(this);
		// Must come before initFragment, which adds to tabList and sets fragmentAdapter; both
		// would still be null otherwise.
		initData();
		initFragment();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	private void initData() {
		title.setTitleButtonOnClickListener(this.titleButtonOnClickListener);
		tabList = new ArrayList<String>();
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), tabFragment);
	}
	
	TitleBar.TitleButtonOnClickListener titleButtonOnClickListener = new TitleBar.TitleButtonOnClickListener() {
		@Override
		public void RightButtonOnClick(View v) {
			Intent intent = new Intent(ProductLibrary_GroupActivity.this, Product_WebLoginByScanBarCodeActivity.class);
			startActivity(intent);
		}

		@Override
		public void LeftButtonOnClick(View v) {
			finish();
		}
	};
	
	public void initFragment() {
		upFragment = new Product_MyShopFragment();
		// The fragment with state "1" is added first, so it sits under the first tab title, 已上架;
		// "2" pairs with 未上架.
		upFragment.setProState("1");
		
		downFragment = new Product_MyShopFragment();
		downFragment.setProState("2");
		
		upFragment.registerLocalChangeListener(this.localChangePriceListener);
		downFragment.registerLocalChangeListener(this.localChangePriceListener);
		
		// Page order must match the tab title order below, because the indicator maps tab index to
		// page index.
		tabFragment.add(upFragment);
		tabFragment.add(downFragment);
		
		tabList.add("已上架");
		tabList.add("未上架");
		
		top_tab.setVisibleTabCount(2);
		top_tab.setShowLine(true);

		top_tab.setTabItemTitles(tabList);
		
		// With only two pages, this keeps both fragments alive while the user switches tabs.
		vp_content.setOffscreenPageLimit(2);
		vp_content.setAdapter(fragmentAdapter);
		// Links the indicator to the pager, with scrollview for the tab strip, and starts on page
		// 0, the first tab.
		top_tab.setViewPager(vp_content, scrollview,0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case CHANGE_PRICE_REQUEST:
				// A cancelled or failed edit leaves both lists as they were.
				if (resultCode == RESULT_OK) {
					upFragment.startRefresh();
					downFragment.startRefresh();
				}
				break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Session tracking is paired with the onPause call below, so each resume is matched by a
		// pause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
