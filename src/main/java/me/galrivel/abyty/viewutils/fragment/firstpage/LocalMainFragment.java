/*
 * Builds the local-agency first page from stacked section views, each filled by its own request.
 * It follows the hotel page's flow: initView finds the views and prepares a city-based where
 * model, and initData sets up pull-to-refresh, attaches the sections and starts the banner, ad,
 * demand and new-line requests. Every callback stops the refresh indicator whether it succeeds or
 * fails, and a pull reruns the same four requests. This page adds a search button and a two-group
 * menu. "More demand" taps from the menu and the demand list are forwarded to a host listener.
 */
package me.galrivel.abyty.viewutils.fragment.firstpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AbyRuntime;
import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.AdvertisementModel;
import me.galrivel.abyty.data.model.LineWhereModel;
import me.galrivel.abyty.data.model.MenuInfo;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.data.model.SlideBannerImgModel;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.demand.DemandWhereModel;
import me.galrivel.abyty.presenter.CpDictPresenter;
import me.galrivel.abyty.presenter.GoodSPresenter;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.presenter.RecommendPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.FirstPage_SearchActivity;
import me.galrivel.abyty.viewutils.activity.Product_WebLoginByScanBarCodeActivity;
import me.galrivel.abyty.viewutils.control.TextViewExpand;
import me.galrivel.abyty.viewutils.control.firstpage.Common_AdView;
import me.galrivel.abyty.viewutils.control.firstpage.Common_TopSlideImgView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPageMenuView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPage_LocalDemandView;
import me.galrivel.abyty.viewutils.control.firstpage.FirstPage_LocalMyPubLineView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.control.refreshview.XScrollView;
import me.galrivel.abyty.viewutils.fragment.BaseFragment;

/**
 * 地接首页
 * 
 */
public class LocalMainFragment extends BaseFragment {
	TextViewExpand tv_scan, tv_search;
	LinearLayout ll_root;
	XRefreshView xRefreshView;
	XScrollView xScrollView;
	RecommendPresenter presenter;
	/**
	 * Matches two ids. The scan button opens the barcode-scan activity and the search button opens
	 * the search page; any other id does nothing.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.tv_scan:
				Intent intent = new Intent(context, Product_WebLoginByScanBarCodeActivity.class);
				startActivity(intent);
				break;

			case R.id.tv_search:
				Intent sIntent = new Intent(context, FirstPage_SearchActivity.class);
				startActivity(sIntent);
				break;
				
			}

		}
	};

	@Override
	protected int setLayoutId() {
		return R.layout.fragment_group_main;
	}

	@Override
	protected void initView(View view, Bundle savedInstanceState) {
		xRefreshView = (XRefreshView) rootView.findViewById(R.id.xRefreshViews);
		ll_root = (LinearLayout) rootView.findViewById(R.id.ll_root);
		tv_scan = (TextViewExpand) rootView.findViewById(R.id.tv_scan);
		tv_search = (TextViewExpand) rootView.findViewById(R.id.tv_search);
		xScrollView = (XScrollView) rootView.findViewById(R.id.xScrollView);

		presenter = new RecommendPresenter();
		// The stored location can be null, for example before a position is known. In that case
		// the where model keeps its defaults and no city is set.
		BDLocation location = AbyRuntime.getInstance().getLocation();
		where = new LineWhereModel();
		if (location != null) {
			where.setCityName(location.getCity());
		} 
	}

	@Override
	protected void initData() {
		initRefreshView();
		// addView must precede the requests, because the callbacks dereference the section fields
		// it assigns.
		addView();
		getLineBanner();
		getAdInfo();
		getDemand();
		getNewPubLine();

		tv_scan.setOnClickListener(listener);
		tv_search.setOnClickListener(listener);
	}

	Common_TopSlideImgView topSlideImgView;
	FirstPageMenuView local_menuView;
	Common_AdView adView;
	FirstPage_LocalDemandView demandView;
	FirstPage_LocalMyPubLineView  lineView;
	/**
	 * Sections attach to ll_root in this call order: banner, menu, ad, demand list, then published
	 * lines.
	 */
	private void addView() {
		topSlideImgView = new Common_TopSlideImgView(context);
		topSlideImgView.attachRoot(ll_root);
		local_menuView = new FirstPageMenuView(context);
		local_menuView.attachRoot(ll_root);
		local_menuView.setHeight(100);
		// No null check here, so a tap on the menu's "more" action before
		// registerMoreDemandListener has been called would dereference null.
		local_menuView.registerMoreDemandListener(new FirstPageMenuView.OnReadMoreDemandListener() {
			@Override
			public void onMoreDemand() {
				moreDemandListener.onMoreDemand();
			}
		});
		addMenuInfo();

		adView = new Common_AdView(context);
		adView.attachRoot(ll_root);
				
		demandView = new FirstPage_LocalDemandView(context);
		demandView.attachRoot(ll_root);
		demandView.registerMoreDemandListener(new FirstPage_LocalDemandView.OnReadMoreDemandListener() {
			@Override
			public void onMoreDemand() {
				// With this check, a tap on the demand list before a listener is registered is
				// simply ignored.
				if( moreDemandListener!=null)
				 moreDemandListener.onMoreDemand();
			}
		});
		
		lineView = new FirstPage_LocalMyPubLineView(context);
		lineView.attachRoot(ll_root);
	}

	private void addMenuInfo() {
		// Two groups of entries: the first holds hotel purchasing, air tickets and scenic tickets,
		// the second holds guides and hotels. That makes five menu items in total.
		List<List<MenuInfo>> menuInfoLsit = new ArrayList<>();
		List<MenuInfo> menuInfos = new ArrayList<>();

		MenuInfo menuInfo2 = new MenuInfo("me.galrivel.abyty.activity.hotel.firstpage_hotel_activity", R.drawable.ico_new_hotel_pay,"酒店直采");
		MenuInfo menuInfo3 = new MenuInfo("me.galrivel.abyty.viewutils.activity.ticket_all_ctivity", R.drawable.ico_new_line,"机票");
		MenuInfo menuInfo5 = new MenuInfo("me.galrivel.abyty.activity.mainpage_scenic", R.drawable.ico_new_scenic,"门票");
		menuInfos.add(menuInfo2);
		menuInfos.add(menuInfo3);
		menuInfos.add(menuInfo5);

		List<MenuInfo> menuInfos2 = new ArrayList<>();
		MenuInfo menuInfo6 = new MenuInfo("me.galrivel.abyty.viewutils.activity.travle_list_activity", R.drawable.ico_new_guider,"导游");
		MenuInfo menuInfo8 = new MenuInfo("me.galrivel.abyty.activity.mainpage_hotel", R.drawable.ico_new_hotel,"酒店");
		menuInfos2.add(menuInfo6);
		menuInfos2.add(menuInfo8);

		menuInfoLsit.add(menuInfos);
		menuInfoLsit.add(menuInfos2);

		local_menuView.fillData(menuInfoLsit);
	}

	private void getLineBanner() {
		CpDictPresenter presenter = new CpDictPresenter();
		// Fills the banner and clears the refresh indicator. No scroll follows, unlike the other
		// sections.
		presenter.getSlideImgList(new IViewBase<List<SlideBannerImgModel>>() {
			@Override
			public void OnSuccess(List<SlideBannerImgModel> slideshowModels) {

				topSlideImgView.fillData(slideshowModels);
				xRefreshView.stopLoadMore();
				xRefreshView.stopRefresh();

			}

			@Override
			public void OnFailed(String msg) {
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
				xRefreshView.stopLoadMore();
				xRefreshView.stopRefresh();
			}
		}, context, AppContext.getInstance().getUser_token(), "1");
	}

	/**获取最新采购demand
	 * */
	protected void getDemand() {
		PurchasePresenter purchasePresenter = new PurchasePresenter();
		// Requests the latest demands with the user token, fixed paging and type arguments, and an
		// unconditioned DemandWhereModel. The result replaces the demand list's data.
		purchasePresenter.getAllPurcase(new IViewBase<List<BaseDemandModel>>() {
			@Override
			public void OnSuccess(List<BaseDemandModel> baseDemandModels) {

				demandView.fillData(baseDemandModels);
				// Scrolls to y = 20 after each fill. Three callbacks do this, so the final
				// position is set by whichever of them answers last.
				xScrollView.smoothScrollTo(0, 20);
				xRefreshView.stopLoadMore();
				xRefreshView.stopRefresh();

			}

			@Override
			public void OnFailed(String msg) {
				AppUtils.showToast(context, msg);
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}
		}, AppContext.getInstance().getUser_token(), "", 1, "1", "", new DemandWhereModel());
	}




	/**
	 * Built in initView. It holds the current city only when a location was available at that
	 * time.
	 */
	LineWhereModel where;
	public void getNewPubLine() {
		GoodSPresenter presenter = new GoodSPresenter();
		// Loads the newest published lines through GoodSPresenter, passing only the user token,
		// and fills lineView with the ProductModel list.
		presenter.getFirstNewPubLineList(new IViewBase<List<ProductModel>>() {
			@Override
			public void OnSuccess(List<ProductModel> lineModels) {

				lineView.fillData(lineModels);
				xScrollView.smoothScrollTo(0, 20);
				xRefreshView.stopLoadMore();
				xRefreshView.stopRefresh();
				
			}

			@Override
			public void OnFailed(String msg) {
				xRefreshView.stopLoadMore();
				xRefreshView.stopRefresh();
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
			}
		}, AppContext.getInstance().getUser_token());

	}
	
	private void getAdInfo() {

		// Uses the presenter field created in initView, so it cannot run before initView.
		presenter.getAdInfo(new IViewBase<AdvertisementModel>() {
			@Override
			public void OnSuccess(AdvertisementModel advertisementModel) {

				adView.fillData(advertisementModel);
				xScrollView.smoothScrollTo(0, 20);
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();

			}

			@Override
			public void OnFailed(String msg) {
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
				Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

			}
		}, context, AppContext.getInstance().getUser_token(), "1");
	}

	/**
	 * Pull-down refresh is enabled, pull-up loading is disabled, and nothing refreshes
	 * automatically. Only onRefresh has behavior.
	 */
	private void initRefreshView() {
		xRefreshView.setPullLoadEnable(false);
		xRefreshView.setPullRefreshEnable(true);
		xRefreshView.setAutoRefresh(false);
		xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRefresh() {
				// A pull reloads all four sections in place, and each callback stops the indicator
				// when it returns.
				getLineBanner();
				getAdInfo();
				getDemand();
				getNewPubLine();
			}

			@Override
			public void onLoadMore(boolean isSlience) {
			}

			@Override
			public void onRelease(float direction) {
			}

			@Override
			public void onHeaderMove(double headerMovePercent, int offsetY) {
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Callback that the host implements to open more demands. Both the menu and the demand list
	 * route taps to it.
	 */
	public interface OnReadMoreDemandListener {
		void onMoreDemand();
	}

	/**
	 * Null until registered. Only the demand-list forward checks it for null.
	 */
	OnReadMoreDemandListener moreDemandListener;

	public void registerMoreDemandListener(OnReadMoreDemandListener listener) {
		this.moreDemandListener = listener;
	}

}
