/*
 * Shows listings in two tabs, each an OverPlusFragment for type "20" or "10". The tab titles come
 * from a type list that getTypeList fetches from the server. Tab markers come from a list of types
 * read from NewTipsCache in initData; selecting a tab removes its type from that list. The title
 * bar's right button opens a city picker, and the chosen city refreshes the fragment of the tab
 * stored in positions. Both fragments exist only after the type list has loaded.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.topslidetabview.BounceScrollView;
import me.galrivel.abyty.viewutils.control.topslidetabview.ViewPagerIndicator;
import me.galrivel.abyty.viewutils.fragment.OverPlusFragment;

/**
 * 标题:尾单列表界面
 */
@ContentView(R.layout.activity_overplus_all)
public class OverPlus_AllActivity extends BaseFragmentActivity {
	
	@ViewInject(R.id.top_tab)
	ViewPagerIndicator top_tab;
	
	@ViewInject(R.id.vp_content)
	ViewPager vp_content;
	
	@ViewInject(R.id.title)
	TitleBar title;
	
	@ViewInject(R.id.scrollview)
	BounceScrollView scrollview;
	
	OverPlusFragment roadFragment;
	
	OverPlusFragment airFragment;
	
	FragmentAdapter fragmentAdapter;
	
	List<Fragment> tabFragment = new ArrayList<Fragment>();
	
	List<String> tabList;
	
	private List<String> showType;
	
	//tip缓存类 
	NewTipsCache tipsCache;
	
	/**
	 * Index of the selected tab. It starts at 0 to match the starting page given to setViewPager,
	 * and onPageSelected updates it.
	 */
	int positions=0;
	
	ProgressDialog mProgressDialog=null;
	/**
	 * Request code for the city picker opened from the title bar's right button.
	 */
	private final static int SETOUT_REQUEST_CODE = 100;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
		getTypeList();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		
	}
	
	private void initData()
	{
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setCanceledOnTouchOutside(false);
		tabList = new ArrayList<String>();
		title.setTitleButtonOnClickListener(titleButtonOnClickListener);
		tipsCache = new NewTipsCache(this);
		// The marker list is read once here; getTypeList later clears the cache, but this
		// in-memory copy stays until tabs are visited.
		showType = tipsCache.getOverplusType();
	}

	private void initFragment(List<DefineDataModel> t)
	{
		
		roadFragment = new OverPlusFragment();
		airFragment = new OverPlusFragment();
		// The fragment order is fixed: page 0 lists type "20" and page 1 lists type "10". showTips
		// and onActivityResult rely on that order.
		roadFragment.setOverPlusType("20");
		airFragment.setOverPlusType("10");
		tabFragment.add(roadFragment);
		tabFragment.add(airFragment);
		fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), tabFragment);
		
		// Titles are added from the last server entry to the first, so a list [A, B] gives tabs B,
		// A over the type "20" and type "10" pages.
		for (int i = t.size()-1; i >=0; i--) {
			tabList.add(t.get(i).getDicName());
		}
		// The number of visible tabs follows the server list's length, while the adapter always
		// holds the two fragments.
		top_tab.setVisibleTabCount(t.size());
		top_tab.setShowItemList(showType);
		top_tab.setTabItemTitles(tabList);

		vp_content.setAdapter(fragmentAdapter);
		top_tab.setViewPager(vp_content,scrollview, 0);

		top_tab.setOnPageChangeListener(new ViewPagerIndicator.PageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				positions = position;
				if(showType!= null &&showType.size() > 0)
					showTips();
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
			{
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state)
			{
				
			}

			@Override
			public void onClickSelect(int position) {
				
			}
		});
	}
	
	public void showTips() {
		switch (positions) {
		case 0:
			// Maps the selected page back to its type, using the same fixed order as initFragment.
			removeShowType("20");
			break;
		case 1:
			removeShowType("10");
			break;
		default:
			break;
		}
	}
	
	private void removeShowType(String type) {
		if(showType!= null && showType.size() > 0){
			for (String string : showType) {
				// Each type is converted with BargainPriceModel.getClearTypeValue before it is
				// compared with the stored marker strings.
				if (BargainPriceModel.getClearTypeValue(type).equals(string)) {
					// Only the first match is removed. The method returns right after, so the
					// for-each loop never goes on over the list it just changed. Passing the list
					// and titles again makes the indicator redraw without that marker.
					showType.remove(BargainPriceModel.getClearTypeValue(type));
					top_tab.setShowItemList(showType);
					top_tab.setTabItemTitles(tabList);
					return;
				}
			}
		}
	}
	
	public void getTypeList(){
		showProgressDialog();
		SystemDefineDataPresenter presenter= new SystemDefineDataPresenter();
		presenter.getDefineOverPlusType(new IViewBase<List<DefineDataModel>>() {
			
			@Override
			public void OnSuccess(List<DefineDataModel> t) {
				// The dialog closes before the tabs are built. The cached marker types are cleared
				// only after a successful load, so a failed load leaves them for next time.
				cancelProgressDialog();
				initFragment(t);
				tipsCache.clearOverplusType();
			}
			
			@Override
			public void OnFailed(String msg) {
				Toast.makeText(OverPlus_AllActivity.this, msg, Toast.LENGTH_SHORT).show();
				cancelProgressDialog();
			}
		}, AppContext.getInstance().getUser_token());
	}
	
	TitleBar.TitleButtonOnClickListener titleButtonOnClickListener = new TitleBar.TitleButtonOnClickListener() {

		@Override
		public void RightButtonOnClick(View view) {
			Intent intent = new Intent(OverPlus_AllActivity.this, CityListUplinkActivity.class);
			startActivityForResult(intent, SETOUT_REQUEST_CODE);
		}

		@Override
		public void LeftButtonOnClick(View Button) {
			OverPlus_AllActivity.this.finish();
		}
	};
	
	/***
	 * 接收城市选择结果，并刷新当前页的列表
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case SETOUT_REQUEST_CODE:
			// The result is ignored until both fragments exist, that is until the type list has
			// loaded. The city goes only to the fragment of the current tab, which then reloads.
			if(resultCode == RESULT_OK && roadFragment != null && airFragment != null){
				String address = data.getStringExtra(CityListUplinkActivity.SELECTED_CITY_NAME);
				switch (positions) {
				case 0:
					roadFragment.setClearCity(address);
					roadFragment.startRefresh();
					break;
				case 1:
					airFragment.setClearCity(address);
					airFragment.startRefresh();
					break;
				default:
					break;
				}
			}
			break;

		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics agent's resume and pause calls are paired with the activity's own
		// lifecycle.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
