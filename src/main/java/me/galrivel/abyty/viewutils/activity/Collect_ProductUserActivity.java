/*
 * Lists the users who have collected one item, identified by an id and a collect type passed in
 * the intent. A pull-to-refresh chooses the request by type (line, hotel or scenic). Each of the
 * three fetch methods replaces the whole list with the response and shows the empty-state header
 * when the response is null or empty. The list is not paged: load-more fetches nothing and only
 * stops the indicators after a delay. Both intent values are read in initData, before
 * initRefreshView registers the listener that uses them.
 */
package me.galrivel.abyty.viewutils.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.presenter.HotelPresenter;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.presenter.ScenicPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Collect_ProductUserAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * 收藏了该产品的用户列表页面
 */
@ContentView(R.layout.activity_product_has_distribution_group_log)
public class Collect_ProductUserActivity extends BaseActivity {


	/**
	 * Intent extra key for the id of the item whose collectors are listed; the id is passed
	 * unchanged to whichever presenter is chosen.
	 */
	public static final String PROID_KEY = "proId";
	/**
	 * Intent extra key for the collect type code that selects the request in onRefresh.
	 */
	public static final String PROTYPE_KEY = "type";
	
	@ViewInject(R.id.lv_user)
	ListView lv_user;
	@ViewInject(R.id.xRefreshView)
	XRefreshView xRefreshView;
	
	Collect_ProductUserAdapter adapter;
	Message_NoContentHeadView headView;
	
	/**
	 * Used only for line data; hotel and scenic requests create a new presenter on each call.
	 */
	ProductPresenter presenter;
	
	String proId,collectType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
		initRefreshView();
	}


	public void initData(){
		presenter=new ProductPresenter();
		headView=new Message_NoContentHeadView(this);
		// The empty state is an image rather than text. The header is added before setAdapter and
		// is not selectable.
		headView.setBackgroundImage(getResources().getDrawable(R.drawable.ico_no_user), 76, 60);
		lv_user.addHeaderView(headView,null,false);
		lv_user.setHeaderDividersEnabled(false);
		adapter=new Collect_ProductUserAdapter(Collect_ProductUserActivity.this);
		
		proId=getIntent().getStringExtra(PROID_KEY);
		collectType=getIntent().getStringExtra(PROTYPE_KEY);
		
		lv_user.setAdapter(adapter);
		lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});
	}
	
	
	private void initRefreshView() {
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setPullRefreshEnable(true);
		xRefreshView.setAutoRefresh(true);
		xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRelease(float direction) {
			}

			@Override
			public void onRefresh() {
				// 20: 线路, 40: 酒店, 50: 景点
				switch (collectType) {
				// collectType must be non-null, because switching on a String dereferences it and
				// a null value throws NullPointerException. Codes not listed here send no request.
				case "20":
					getLineCollectData();
					break;
				case "40":
					getHotelCollectData();
					break;
				case "50":
					getScenicCollectData();
					break;
				}

			}

			@Override
			public void onLoadMore(boolean isSlience) {
				// Because this list has no paging, load-more only waits 2000 ms and then closes
				// both indicators. The Handler posts to the looper of the thread that creates it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						xRefreshView.stopLoadMore();
						xRefreshView.stopRefresh();
					}
				}, 2000);
			}

			@Override
			public void onHeaderMove(double offset, int offsetY) {
			}
		});
	}
	
	public void getLineCollectData() {
		presenter.getLineCollectUserLog(
				new IViewBase<List<UserSimpleInfo>>() {
					@Override
					public void OnSuccess(List<UserSimpleInfo> t) {
						// A non-null list replaces the adapter contents entirely, so repeated
						// refreshes never duplicate rows. An empty list shows the header above an
						// empty list.
						if (t != null) {
							if (t.size() > 0) {
								headView.hideHeadView();
							} else {
								headView.showHeadView();
							}
							adapter.clear();
							adapter.addList(t);
							adapter.notifyDataSetChanged();
							xRefreshView.stopLoadMore();
							xRefreshView.stopRefresh();
						} else {
							headView.showHeadView();
							xRefreshView.stopLoadMore();
							xRefreshView.stopRefresh();
						}
					}

					@Override
					public void OnFailed(String msg) {
						xRefreshView.stopLoadMore();
						xRefreshView.stopRefresh();
						// Both indicators are stopped before the failure message is shown, and the
						// current rows are kept.
						Toast(msg);
					}
				}, AppContext.getInstance().getUser_token(), proId);
	}

	public void getHotelCollectData() {
		// Handled the same way as getLineCollectData, but through a new HotelPresenter on each
		// call.
		new HotelPresenter().getHotelCollectUserLog(
				new IViewBase<List<UserSimpleInfo>>() {
					@Override
					public void OnSuccess(List<UserSimpleInfo> t) {
						if (t != null) {
							if (t.size() > 0) {
								headView.hideHeadView();
							} else {
								headView.showHeadView();
							}
							adapter.clear();
							adapter.addList(t);
							adapter.notifyDataSetChanged();
							xRefreshView.stopLoadMore();
							xRefreshView.stopRefresh();
						} else {
							headView.showHeadView();
							xRefreshView.stopLoadMore();
							xRefreshView.stopRefresh();
						}
					}

					@Override
					public void OnFailed(String msg) {
						xRefreshView.stopLoadMore();
						xRefreshView.stopRefresh();
						Toast(msg);
					}
				}, AppContext.getInstance().getUser_token(), proId);
	}
	
	public void getScenicCollectData() {
		// Handled the same way again, through a new ScenicPresenter. The three fetch methods
		// differ only in which presenter method they call.
		new ScenicPresenter().getScenicCollectUserLog(
						new IViewBase<List<UserSimpleInfo>>() {
							@Override
							public void OnSuccess(List<UserSimpleInfo> t) {
								if (t != null) {
									if (t.size() > 0) {
										headView.hideHeadView();
									} else {
										headView.showHeadView();
									}
									adapter.clear();
									adapter.addList(t);
									adapter.notifyDataSetChanged();
									xRefreshView.stopLoadMore();
									xRefreshView.stopRefresh();
								} else {
									headView.showHeadView();
									xRefreshView.stopLoadMore();
									xRefreshView.stopRefresh();
								}
							}

							@Override
							public void OnFailed(String msg) {
								xRefreshView.stopLoadMore();
								xRefreshView.stopRefresh();
								Toast(msg);
							}
						}, AppContext.getInstance().getUser_token(), proId);
	}
}
