/*
 * Hosts the public bargain-price listings in four fragment tabs (road, hotel, ticket and air
 * types) under a sliding tab indicator, with a separate city filter for each tab. onCreate injects
 * the views and reads from NewTipsCache the types still flagged as new, then fetches the type
 * dictionary. The fragments and tab titles are built only when that dictionary arrives, so the
 * fragment fields stay null until then. positions tracks the selected tab and decides which
 * fragment and which remembered city label a tab switch or city choice applies to. Visiting a tab
 * removes its type from the flagged list and pushes the shortened list to the indicator.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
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
import me.galrivel.abyty.data.cache.NewTipsCache;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.presenter.SystemDefineDataPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.FragmentAdapter;
import me.galrivel.abyty.viewutils.control.topslidetabview.BounceScrollView;
import me.galrivel.abyty.viewutils.control.topslidetabview.ViewPagerIndicator;
import me.galrivel.abyty.viewutils.fragment.BarginePrice_HotelFragment;
import me.galrivel.abyty.viewutils.fragment.BarginePrice_LocalFragment;
import me.galrivel.abyty.viewutils.fragment.BarginePrice_ScenicFragment;
import me.galrivel.abyty.viewutils.fragment.BarginePrice_TicketFragment;

/**
 * 特价列表
 *
 */
@ContentView(R.layout.activity_bargineprice_all_list)
public class BargainPrice_AllListActivity extends BaseFragmentActivity  {
	
	/**
	 * Request code for the city picker opened by the search button.
	 */
	private static final int SETOUT_REQUEST_CODE = 100;

	@ViewInject(R.id.scrollview)
	BounceScrollView scrollview;
	@ViewInject(R.id.top_tab)
	ViewPagerIndicator top_tab;
	@ViewInject(R.id.vp_content)
	ViewPager vp_content;
	@ViewInject(R.id.ll_back)
	LinearLayout ll_back;
	@ViewInject(R.id.ll_search)
	LinearLayout ll_search;
	@ViewInject(R.id.tv_cityName)
	TextView tv_cityName;

	FragmentAdapter fragmentAdapter;
	List<Fragment> tabFragment = new ArrayList<>();
	List<String> tabList;
	NewTipsCache tipsCache;
	/**
	 * Type values still flagged in the tab bar. The list is read from NewTipsCache once and
	 * shrinks as tabs are visited.
	 */
	private List<String> showType;

	/**
	 * Selected tab index, 0 to 3, in the order initFragment adds the fragments.
	 */
	int positions = 0;
	/**
	 * One label per tab, kept so that switching tabs restores that tab's last city choice.
	 * scenicCityName belongs to tab 2 and ticketCityName to tab 3.
	 */
	String lineCityName = "城市筛选";
	String hotelCityName = "城市筛选";
	String scenicCityName = "城市筛选";
	String ticketCityName = "城市筛选";
	BarginePrice_LocalFragment roadFragment;
	BarginePrice_HotelFragment hotelFragment;
	/**
	 * Field names do not match the classes: ticketFragment holds the scenic fragment for
	 * TYPE_TICKET, and airFragment holds the ticket fragment for TYPE_AIR.
	 */
	BarginePrice_ScenicFragment ticketFragment;
	BarginePrice_TicketFragment airFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
		getTypeList();
	}
	
	/** 不保存状态 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void initData() {
		tipsCache = new NewTipsCache(this);
		tabList = new ArrayList<String>();
		ll_back.setOnClickListener(listener);
		ll_search.setOnClickListener(listener);
		showType = tipsCache.getClearanceType();
	}
	
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_back :  //返回
				finish();
				break;
			case R.id.ll_search :  //搜索
				Intent intent = new Intent(BargainPrice_AllListActivity.this,  CityListUplinkActivity.class);
				startActivityForResult(intent, SETOUT_REQUEST_CODE);
				break;
			default :
				break;
			}
		}
	};
	
	/**
	 * 初始化头部栏、viewpager
	 * @param t   列表数据源
	 */
	public void initFragment(List<DefineDataModel> t) {
		roadFragment = new BarginePrice_LocalFragment();
		hotelFragment = new BarginePrice_HotelFragment();
		ticketFragment = new BarginePrice_ScenicFragment();
		airFragment = new BarginePrice_TicketFragment();

		// Each fragment is told which type it lists. The add order below fixes the tab indices
		// that positions, showTips and onActivityResult rely on.
		roadFragment.setClearType(BargainPriceModel.TYPE_ROAD);
		hotelFragment.setClearType(BargainPriceModel.TYPE_HOTEL);
		ticketFragment.setClearType(BargainPriceModel.TYPE_TICKET);
		airFragment.setClearType(BargainPriceModel.TYPE_AIR);
		
		tabFragment.add(roadFragment);
		tabFragment.add(hotelFragment);
		tabFragment.add(ticketFragment);
		tabFragment.add(airFragment);
		
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), tabFragment);
		// Titles are rotated so that the dictionary's first entry becomes the last tab. For
		// example, entries [A, B, C, D] give titles [B, C, D, A], while the fragment order stays
		// road, hotel, ticket, air.
		for (int i = 0; i < t.size(); i++) {  //列表数据第一个移到最后一个
			if (i != 0) {
				tabList.add(t.get(i).getDicName());
			}
		}
		if(t.size()>0) {
			tabList.add(t.get(0).getDicName());
		}
		
		// The visible tab count comes from the dictionary size, not from the number of fragments.
		top_tab.setVisibleTabCount(t.size());
		top_tab.setShowItemList(showType);
		top_tab.setTabItemTitles(tabList);
		
		// With four pages, a limit of 4 keeps every fragment alive, so each one's filter and
		// loaded data survive tab switches.
		vp_content.setOffscreenPageLimit(4);
		vp_content.setAdapter(fragmentAdapter);
		top_tab.setViewPager(vp_content, scrollview, 0);
		top_tab.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
			@Override
			public void onClickSelect(int position) {}
			@Override
			public void onPageSelected(int position) {
				// The label is updated here on every switch. showTips sets it again and clears the
				// new flag, but only while some types are still flagged.
				positions = position;
				showTypeRightName();
				if(showType!=null&&showType.size()>0){
					showTips();
				}
			}
		});
	}
	
	/**
	 * 获取所有类型列表
	 */
	public void getTypeList() {
		showProgressDialog("正在加载...");
		new SystemDefineDataPresenter().getDefineClearType(new IViewBase<List<DefineDataModel>>() {

			@Override
			public void OnSuccess(List<DefineDataModel> t) {
				cancelProgressDialog();
				initFragment(t);
				// The cached list of new types is cleared after the first successful load.
				// showType was already read from it in initData.
				tipsCache.clearClaranceType();  //执行一次就清掉
			}

			@Override
			public void OnFailed(String msg) {
	    		Toast.makeText(BargainPrice_AllListActivity.this, msg, Toast.LENGTH_SHORT).show();
				cancelProgressDialog();
			}
		}, AppContext.getInstance().getUser_token());
	}

	public void showTips(){
		switch (positions) {
		case 0:
			removeShowType(BargainPriceModel.TYPE_ROAD);
			tv_cityName.setText(lineCityName);
			break;
		case 1:
			removeShowType(BargainPriceModel.TYPE_HOTEL);
			tv_cityName.setText(hotelCityName);
			break;
		case 2:
			removeShowType(BargainPriceModel.TYPE_TICKET);
			tv_cityName.setText(scenicCityName);
			break;
		case 3:
			removeShowType(BargainPriceModel.TYPE_AIR);
			tv_cityName.setText(ticketCityName);
			break;
		default:
			break;
		}
	}
	
	private void showTypeRightName(){
        switch (positions) {
		case 0:
			tv_cityName.setText(lineCityName);
			break;
		case 1:
			tv_cityName.setText(hotelCityName);
			break;
		case 2:
			tv_cityName.setText(scenicCityName);
			break;
		case 3:
			tv_cityName.setText(ticketCityName);
			break;
		}
	}
	
	/**
	 * Compares the type's stored value from getClearTypeValue against each flagged entry. On a
	 * match it removes the entry, re-sends the list and titles to the indicator, and breaks at
	 * once, because continuing a for-each loop after removing from the list would throw
	 * ConcurrentModificationException.
	 */
	private void removeShowType(String type){
		if(showType!=null&&showType.size()>0){
			for(String showType : showType){
				if(BargainPriceModel.getClearTypeValue(type).equals(showType)){
					this.showType.remove(BargainPriceModel.getClearTypeValue(type));
					top_tab.setShowItemList(this.showType);
					top_tab.setTabItemTitles(tabList);
					break;
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SETOUT_REQUEST_CODE :
			// A null roadFragment means the type list has not loaded yet, so there is no fragment
			// to filter.
			if (resultCode == RESULT_OK && roadFragment != null) {
				// The fragment receives the raw city before the label text is substituted. An
				// empty choice clears that tab's filter, and its label then reads 全部.
				String address = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);   //出发地
				switch (positions) {
				case 0://线路
					roadFragment.setClearCity(address);
					roadFragment.startRefresh();
					if(TextUtils.isEmpty(address)){
						address="全部";
					}
					lineCityName = address;
					break;
				case 1://酒店
					hotelFragment.setClearCity(address);
					hotelFragment.startRefresh();
					if(TextUtils.isEmpty(address)){
						address="全部";
					}
					hotelCityName = address;
					break;
				case 2://门票
					ticketFragment.setClearCity(address);
					ticketFragment.startRefresh();
					if(TextUtils.isEmpty(address)){
						address="全部";
					}
					scenicCityName = address;
					break;
				case 3://机票
					airFragment.setClearCity(address);
					airFragment.startRefresh();
					if(TextUtils.isEmpty(address)){
						address="全部";
					}
					ticketCityName = address;
					break;
				default:
					break;
				}
				// The header label always shows the city just chosen for the current tab.
				tv_cityName.setText(address);
			}
			break;
		default:
		}
	}
	/**统计时长*/
	@Override
	public void onResume() {
		super.onResume();
		// Umeng session timing needs onResume and onPause called in pairs.
		MobclickAgent.onResume(this);
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
