/*
 * Lists the users who viewed a bargain-price item, identified by a clearId from the launching
 * intent. onCreate binds the views, prepares the list and wires the pull gestures. A refresh calls
 * getData, which passes the user token and clearId to OverPlusPresenter and fills the adapter in
 * its callback. The list header serves as the empty message.
 */
package me.galrivel.abyty.viewutils.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Product_ReadGroupLogAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_bargainprice_read_log)
public class BargainPrice_ReadLogActivity extends BaseActivity {
	
	/**
	 * Intent extra key for the id; if the caller leaves it out, clearId is null and is passed to
	 * the presenter as it is.
	 */
	public static final String CLEARID_KEY = "clearId";
	
	@ViewInject(R.id.xRefreshView)
	XRefreshView xRefreshView;
	@ViewInject(R.id.lv_user)
	ListView lv_user;
	String clearId;
	
	OverPlusPresenter presenter;
	Product_ReadGroupLogAdapter adapter;
	
	Message_NoContentHeadView headView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binds the @ViewInject fields, so it must run before initData, which uses lv_user.
		ViewUtils.inject(this);
		
		initData();
		initRefreshView();
	}
	
	public void initData()
	{
		presenter = new OverPlusPresenter();
		headView = new Message_NoContentHeadView(this);
		headView.setMessage("暂无浏览记录~~");
		// The header goes in before setAdapter, which older ListView versions require; the false
		// argument makes it not selectable.
		lv_user.addHeaderView(headView,null,false);
		lv_user.setHeaderDividersEnabled(false);
		adapter = new Product_ReadGroupLogAdapter(this);
		clearId =getIntent().getStringExtra(CLEARID_KEY);
		lv_user.setAdapter(adapter);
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
				getData();
			}
			
			@Override
			public void onLoadMore(boolean isSlience) {
				// Load-more requests no data; it only ends both indicators after 2000 ms.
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
	
	public void getData()
	{
		presenter.getBargainPriceAllReadLog(new IViewBase<List<UserSimpleInfo>>(){

			@Override
			public void OnSuccess(List<UserSimpleInfo> t) {
				// A null list shows the empty header but keeps the old rows, while an empty list
				// clears the rows and shows the header. Every branch stops both indicators.
				if(t!=null)
				{
					if(t.size()>0)
					{
						headView.hideHeadView();
					}
					else
					{
						headView.showHeadView();
					}
					adapter.clear();
					adapter.addList(t);
					adapter.notifyDataSetChanged();
					xRefreshView.stopLoadMore();
					xRefreshView.stopRefresh();
				}
				else
				{
					headView.showHeadView();
					xRefreshView.stopLoadMore();
					xRefreshView.stopRefresh();
				}
				
			}

			@Override
			public void OnFailed(String msg) {
				// On failure the current rows stay, and the message goes to the shared toast.
				xRefreshView.stopLoadMore();
				xRefreshView.stopRefresh();
				Toast(msg);
				
			}
			
		},AppContext.getInstance().getUser_token(),clearId);
	}
}
