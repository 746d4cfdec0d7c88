/*
 * Lists the current user's own published bargain-price entries for the ticket side, with
 * pull-to-refresh and paging through OverPlusPresenter, and lets each entry be revised or opened.
 * xUtils injection sets the layout from @ContentView and fills the view fields before initData
 * uses them. The refresh listener and getData's callbacks share pageNum and isLoadingMore: a
 * refresh resets the page, and load-more is throttled by the flag and delayed by two seconds. The
 * adapter's manage listener and the row click both start child screens for a result, and RESULT_OK
 * from either starts a new refresh.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.BargainPrice_MyTicketAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/*特价信息列表（票务端）*/
@ContentView(R.layout.activity_bargain_price_mypub)
public class BargainPriceMyPub_TicketActivity extends BaseActivity {
	int pageNum=1;
	/**
	 * Set when a delayed load-more is scheduled and cleared in both callbacks, so further
	 * load-more events are dropped until the response arrives.
	 */
	boolean isLoadingMore=false;
	
	Message_NoContentHeadView headView;
	
	@ViewInject(R.id.xRefreshView)
	XRefreshView xRefreshView;
	@ViewInject(R.id.lv_bargine_price)
	ListView lv_bargine_price;
	BargainPrice_MyTicketAdapter adapter;
	OverPlusPresenter presenter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initData: it sets the content view and fills the @ViewInject fields,
		// which would otherwise still be null.
		ViewUtils.inject(this);
		initData();
		initRefreShView();
	}
	private void initData() {
		headView=new Message_NoContentHeadView(this);
		lv_bargine_price.addHeaderView(headView, null, false);
		lv_bargine_price.setHeaderDividersEnabled(false);
		headView.setMessage("您还没有发布过任何特价信息~~");
		presenter=new OverPlusPresenter();
		adapter=new BargainPrice_MyTicketAdapter(this);
		lv_bargine_price.setAdapter(adapter);
		
		// The adapter reports revise clicks and refresh requests back to this activity through
		// manageListener.
		adapter.registerBargainPriceListener(manageListener);
		lv_bargine_price.setOnItemClickListener(itemListener);
		
	}
	
	private void initRefreShView() {
		xRefreshView.setPullLoadEnable(true);
		xRefreshView.setPullRefreshEnable(true);
		xRefreshView.setAutoRefresh(true);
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
				if(isLoadingMore){
					return;
				}
				isLoadingMore=true;
				// The request goes out 2000 ms later, and the refresh indicators are stopped right
				// after it is issued rather than when it returns.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						getData();
						xRefreshView.stopRefresh();
						xRefreshView.stopLoadMore();
					}
				}, 2000);
			}
			
			@Override
			public void onHeaderMove(double headerMovePercent, int offsetY) {
				
			}
		});
	}
	public void getData(){
		presenter.getAllBargainPriceByMySelf(new IViewBase<List<BargainPriceModel>>() {
			
			@Override
			public void OnSuccess(List<BargainPriceModel> t) {
				isLoadingMore=false;
				if(t!=null){
					if(pageNum==1){
						if(t.size()>0){
							headView.hideHeadView();
						}else{
							headView.showHeadView();
						}
						adapter.clear();
					}else if(t.size()<=0) {
						Toast.makeText(BargainPriceMyPub_TicketActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
					}
					adapter.addList(t);
					adapter.notifyDataSetChanged();
					// pageNum advances even after an empty page, so the next load-more asks for
					// the page after it.
					pageNum++;
					xRefreshView.stopRefresh();
					xRefreshView.stopLoadMore();
				}
			}
			
			@Override
			public void OnFailed(String msg) {
				isLoadingMore=false;
				Toast(msg);
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}
		},AppContext.getInstance().getUser_token(),pageNum);
	}
	
	AdapterView.OnItemClickListener itemListener=new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Row clicks always open the bargain detail by clearance id, whatever the product id,
			// and wait for a result that signals a change.
			Intent intent=new Intent(BargainPriceMyPub_TicketActivity.this,BargainPriceDetailByMyActivity.class);
			BargainPriceModel model=(BargainPriceModel) parent.getAdapter().getItem(position);
			intent.putExtra(BargainPriceDetailByMyActivity.BARGINEPRICE_ID_KEY, model.getClearId());
			startActivityForResult(intent, DETAIL_HAS_CHANGE_REQUEST);
		}
	};

	/**
	 * Request codes that onActivityResult uses to tell the detail screen from the revise screen;
	 * they only need to differ from each other.
	 */
	protected static final int DETAIL_HAS_CHANGE_REQUEST = 9932;
	
	protected static final int REVISE_OVERPLUS_REQUEST = 8493;
	BargainPrice_MyTicketAdapter.BargainPriceManageListener manageListener=new BargainPrice_MyTicketAdapter.BargainPriceManageListener() {
		
		@Override
		public void reviseBargainPriceClick(BargainPriceModel model) {
			Intent intent=new Intent(BargainPriceMyPub_TicketActivity.this,PubBargainPrice_TicketActivity.class);
			// The model being revised is passed whole as an extra under the publish screen's key.
			intent.putExtra(PubBargainPrice_TicketActivity.BARGAIN_PRICE_MODEL_KEY, model);
			startActivityForResult(intent, REVISE_OVERPLUS_REQUEST);
		}
		
		@Override
		public void onRefreshSuccess() {
			// A refresh reported by the adapter restarts the list through the refresh view.
			xRefreshView.startRefresh();
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes are handled the same way: only RESULT_OK triggers a reload, and any
		// other result leaves the list as it is.
		switch (requestCode) {
		case REVISE_OVERPLUS_REQUEST://发布修改
			if(resultCode==RESULT_OK){
				xRefreshView.startRefresh();
			}
			break;
		case DETAIL_HAS_CHANGE_REQUEST://详情修改
			if(resultCode==RESULT_OK){
				xRefreshView.startRefresh();
			}
			break;

		default:
			break;
		}
	}

}
