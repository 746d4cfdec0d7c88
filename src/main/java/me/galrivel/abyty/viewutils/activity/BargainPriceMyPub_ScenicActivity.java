/*
 * Shows the current user's own published bargain-price entries of the ticket type in a
 * pull-to-refresh, paged list fetched through ClearPresenter. onCreate finds the views first, then
 * attaches the empty-state header and the adapter, then configures the refresh view. The refresh
 * listener and the presenter callback share pageNum: a refresh resets it to 1, each non-null
 * response advances it, and page 1 replaces the adapter contents while later pages are appended.
 * Tapping a row opens either a web detail page or the bargain detail screen, depending on whether
 * the item carries a product id.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.presenter.ClearPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.BargainPrice_MyScenicAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/*特价信息列表（景区端）*/
public class BargainPriceMyPub_ScenicActivity extends BaseActivity {

	ListView lv_bargainPrice;
	XRefreshView xRefreshView;
	ClearPresenter presenter;
	BargainPrice_MyScenicAdapter adapter;
	Message_NoContentHeadView headView;
	
	/**
	 * Next page to request. It doubles as the first-page flag in getData's success callback, so it
	 * must be reset before a refresh request is sent.
	 */
	int pageNum=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bargain_price_my_pub__local);
		
		initView();
		initData();
		initXrefreshView();
	}
	
	/**
	 * Must run before initData, which calls methods on lv_bargainPrice and would fail on a null
	 * field.
	 */
	private void initView(){
		xRefreshView =(XRefreshView) findViewById(R.id.xRefreshView);
		lv_bargainPrice =(ListView) findViewById(R.id.lv_barginPrice);
	}

	private void initData(){
		presenter=new ClearPresenter();
		headView=new Message_NoContentHeadView(this);
		// The header is added before setAdapter and marked not selectable, so taps on the
		// empty-state message are not delivered as item clicks.
		lv_bargainPrice.addHeaderView(headView, null, false);
		lv_bargainPrice.setHeaderDividersEnabled(false);
		headView.setMessage("您还没有发布过特价信息~~");
		adapter=new BargainPrice_MyScenicAdapter(this);
		lv_bargainPrice.setAdapter(adapter);
		
		lv_bargainPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// parent.getAdapter() is the header-wrapping adapter, so position already counts
				// the header row; indexing the adapter field directly would be off by one.
				BargainPriceModel model=(BargainPriceModel) parent.getAdapter().getItem(position);
				// A non-empty product id opens the scenic web detail in self mode. Otherwise the
				// clearance id opens the bargain detail screen.
				if(!TextUtils.isEmpty(model.getProId())){
					Intent intent=new Intent(BargainPriceMyPub_ScenicActivity.this,Scenic_DetailWebViewActivity.class);
					intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY, model.getProId());
					intent.putExtra(Scenic_DetailWebViewActivity.ISSELF, true);
					startActivity(intent);
				}else{
					Intent intent =new Intent(BargainPriceMyPub_ScenicActivity.this,BargainPriceDetailByMyActivity.class);
					intent.putExtra(BargainPriceDetailByMyActivity.BARGINEPRICE_ID_KEY, model.getClearId());
					startActivity(intent);
				}
			}
		});
	}
	
	private void initXrefreshView(){
		xRefreshView.setAutoRefresh(true);
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setPullRefreshEnable(true);
		xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
			@Override
			public void onRelease(float direction) {
			}
			@Override
			public void onRefresh() {
				pageNum=1;
				getData();
			}
			@Override
			public void onLoadMore(boolean isSlience) {
				// Load-more leaves pageNum alone and requests whatever page the last successful
				// response advanced it to.
				getData();
			}
			@Override
			public void onHeaderMove(double headerMovePercent, int offsetY) {
			}
		});
	}

	private void getData() {
		// Requests page pageNum for the logged-in user's token, restricted to the ticket type.
		presenter.getMyBargainPriceList(new IViewBase<List<BargainPriceModel>>() {
			
			@Override
			public void OnSuccess(List<BargainPriceModel> t) {
				// A null list is ignored entirely: the page does not advance and the refresh
				// indicators are not stopped here.
				if(t!=null){
					// On page 1 the header shows when the result is empty and the old rows are
					// cleared, so a refresh replaces the list rather than extending it. For
					// example, a refresh that returns 0 items shows the message over an empty
					// list.
					if(pageNum==1){
						if(t.size()>0){
							headView.hideHeadView();
						}else{
							headView.showHeadView();
						}
						adapter.clear();
					}
					adapter.addAll(t);
					adapter.notifyDataSetChanged();
					pageNum++;
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
				}
			}
			@Override
			public void OnFailed(String msg) {
				Toast(msg);
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}
		},AppContext.getInstance().getUser_token(),pageNum,BargainPriceModel.TYPE_TICKET);
	}
}
