/*
 * Shows the local-travel product library as two tabs, 已上架 and 未上架, each a
 * ProductList_LocalTravelFragment. The tabs and a title bar are set up in onCreate. The fragments
 * share one listener that can open the price editor, open a spread dialog for a product, or reload
 * both tabs. The spread dialog, the city list it shows and the activity results all meet here. The
 * city picker's result is added to cityList and pushed back into the current SpreadEditDialog. A
 * successful price edit reloads both tabs, and a successful return from the message center rebinds
 * the message count. Each result is told apart by its request code.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import me.galrivel.abyty.viewutils.dialog.SpreadEditDialog;
import me.galrivel.abyty.viewutils.fragment.ProductList_LocalTravelFragment;
import me.galrivel.abyty.viewutils.popwindow.PopwindowBaseView;

/**
* 本地游 我的产品库activity
*/
@ContentView(R.layout.activity_localtravel_productlist)
public class ProductList_LocalTravelActivity extends FragmentActivity {
	@ViewInject(R.id.tv_title)
	MainPage_HasUserCenterTitleView titleView;
	@ViewInject(R.id.scrollview)
	BounceScrollView scrollview;
	@ViewInject(R.id.top_tab)
	ViewPagerIndicator top_tab;
	@ViewInject(R.id.vp_content)
	ViewPager vp_content;


	List<String> tabList;
	FragmentAdapter fragmentAdapter;
	/**
	 * Filled in initFragment after the adapter is built around it; the order of pages matches the
	 * order of tab titles.
	 */
	List<Fragment> tabFragment;

	ProductList_LocalTravelFragment pullProductFragment;
	ProductList_LocalTravelFragment shutdownProductFragment;
	/**
	 * Holds only the most recent dialog; each showSpreadDialog replaces it, and city results are
	 * sent to whichever one is current.
	 */
	SpreadEditDialog spreadEditDialog;

	/**
	 * Three distinct request codes (3, 23, 125) let onActivityResult route each returning activity
	 * to its own case.
	 */
	public static final int SELECT_CITY_REQUEST = 3;
	public static final int CHANGE_PRICE_REQUEST = 23;
	public static final int REFRESH_READCNT_KEY = 125;

	/**
	 * Shared between the open spread dialog and the city picker result; it is replaced with a new
	 * empty list each time a dialog opens.
	 */
	List<String> cityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede the init calls: it applies the @ContentView layout and fills the injected
		// views they use.
		ViewUtils.inject(this);
		// Creates the lists and the adapter that initFragment then fills; reversing the two calls
		// would throw a NullPointerException on tabList.
		initData();
		initFragment();
		initTitle();
	}

	private void initData() {
		tabFragment = new ArrayList<Fragment>();
		tabList = new ArrayList<String>();
		cityList = new ArrayList<String>();
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), tabFragment);
	}

	private void initFragment() {
		pullProductFragment = new ProductList_LocalTravelFragment();
		// State "1" goes on the first page, under 已上架, and state "2" goes on the second, under
		// 未上架.
		pullProductFragment.setProductState("1");
		shutdownProductFragment = new ProductList_LocalTravelFragment();
		shutdownProductFragment.setProductState("2");
		pullProductFragment.registerLocalChangeListener(changePriceListener);
		shutdownProductFragment.registerLocalChangeListener(changePriceListener);

		tabFragment.add(pullProductFragment);
		tabFragment.add(shutdownProductFragment);

		tabList.add("已上架");
		tabList.add("未上架");

		top_tab.setVisibleTabCount(2);
		top_tab.setShowLine(true);

		top_tab.setTabItemTitles(tabList);

		vp_content.setOffscreenPageLimit(2);
		vp_content.setAdapter(fragmentAdapter);
		top_tab.setViewPager(vp_content,scrollview,0);
	}

	private void initTitle(){

		// Hides the input view and shows a fixed title name instead.
		titleView.showOrHideInputView(View.GONE);
		titleView.showOrHideTitleName(View.VISIBLE);
		titleView.setTitleName("我的产品库");
		titleView.registerTitleClickListener(new MainPage_HasUserCenterTitleView.OnTitleClickListener() {
			@Override
			public void onSelectCityName() {

			}

			@Override
			public void onEnterMessageCenter() {
				Intent msgCenterIntent = new Intent(ProductList_LocalTravelActivity.this,User_MessageCenterActivity.class);
				// Started for a result so that, on RESULT_OK, the unread count on the title can be
				// refreshed.
				startActivityForResult(msgCenterIntent, REFRESH_READCNT_KEY);
			}

			@Override
			public void onSearch() {

			}

			@Override
			public void onClearSearchValue() {

			}
		});
	}

	ProductList_LocalTravelFragment.OnLocalChangePriceListener changePriceListener = new ProductList_LocalTravelFragment.OnLocalChangePriceListener() {
		@Override
		public void onChangeValue(String proId) {
			Intent intent = new Intent(ProductList_LocalTravelActivity.this, Product_PriceEditActivity.class);
			intent.putExtra(Product_PriceEditActivity.PRODUCT_ID_KEY, proId);
			startActivityForResult(intent, CHANGE_PRICE_REQUEST);
		}

		@Override
		public void onPubSpread(String proId) {
			// Unlike the price path, this opens an in-place dialog rather than a new activity.
			showSpreadDialog(proId);
		}

		@Override
		public void onRefresh() {
			// Reloads both tabs, since a change in one list can affect what the other shows.
			ProductList_LocalTravelActivity.this.pullProductFragment.startRefresh();
			ProductList_LocalTravelActivity.this.shutdownProductFragment.startRefresh();
		}
	};


	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.tv_back:
					finish();
					break;
				default:
					break;
			}
		}
	};

	private void showSpreadDialog(String proId) {
		// A new dialog view is built for each product, so nothing from an earlier product's dialog
		// carries over except through this field.
		spreadEditDialog = new SpreadEditDialog(this);
		spreadEditDialog.setProId(proId);
		// Starts each dialog with no cities chosen.
		cityList = new ArrayList<String>();
		// The SpreadEditDialog is a view hosted as the content of this plain Dialog.
		final Dialog dialog = new Dialog(this, R.style.Dialog);
		spreadEditDialog.registerCityListener(new SpreadEditDialog.OnCityListener() {
			@Override
			public void onSelectCity() {
				Intent mintent = new Intent(ProductList_LocalTravelActivity.this, CityListUplinkActivity.class);
				startActivityForResult(mintent, SELECT_CITY_REQUEST);
			}

			@Override
			public void onDeleteSelectCity() {
				cityList.clear();
				spreadEditDialog.setCityList(cityList);
			}
		});
		// A touch outside the dialog does not close it; the view's own dismiss callback below
		// closes the host Dialog.
		dialog.setCanceledOnTouchOutside(false);
		spreadEditDialog.setPopwindowViewDismissListener(new PopwindowBaseView.PopwindowViewDismissListener() {
			@Override
			public void onDismiss() {
				dialog.dismiss();
			}
		});
		// Setting the content and showing it comes after the listeners are in place, so the first
		// callbacks already reach this code.
		dialog.setContentView(spreadEditDialog);
		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Called after super.onDestroy so the title view stops receiving broadcasts once the
		// activity is gone.
		titleView.unRegisterReceiver();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case SELECT_CITY_REQUEST:
				// A picker that returns without data, for example when the user backs out, adds
				// nothing.
				if (data != null) {
					// The city name comes from the extras; an empty or missing name is ignored by
					// the check below.
					String cityName = data.getExtras().getString(CityListUplinkActivity.SELECTED_CITY_NAME);
					if (!TextUtils.isEmpty(cityName)) {
						cityList.add(cityName);
						// Cities accumulate across picks within one dialog, since the list is
						// emptied only when a dialog opens or by onDeleteSelectCity.
						spreadEditDialog.setCityList(cityList);
					}
				}
				break;
			case CHANGE_PRICE_REQUEST:
				// Any result other than RESULT_OK leaves both lists as they are.
				if (resultCode == RESULT_OK) {
					pullProductFragment.startRefresh();
					shutdownProductFragment.startRefresh();
				}
				break;
			case REFRESH_READCNT_KEY:
				// The message count is rebound on RESULT_OK; any other result leaves the count as
				// it was.
				if (resultCode == RESULT_OK) {
					titleView.bindMsgCnt();
				}
				break;
		}
	}

}
