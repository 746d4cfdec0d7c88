/*
 * Lists the bargain entries the current user has published, paging like the all-entries screen but
 * through getAllBargainPriceByMySelf. Tapping a row opens BargainPriceDetailByMyActivity. The
 * adapter's revise callback opens PubBargainPriceActivity with the model. Both are started for a
 * result, and a RESULT_OK return reloads from page 1. The adapter can also ask for a page-1 reload
 * through onRefreshSuccess.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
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
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.BargainPrice_MyPubAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_bargain_price_mypub)
public class BargainPrice_MyPubActivity extends BaseActivity {

	@ViewInject(R.id.xRefreshView)
	XRefreshView xRefreshView;
	@ViewInject(R.id.lv_bargine_price)
	ListView lv_bargine_price;
	BargainPrice_MyPubAdapter adapter;
	OverPlusPresenter presenter;
	int pageNum = 1;
	Message_NoContentHeadView headView;
	/**
	 * The two request codes are handled identically in onActivityResult; they only mark which
	 * screen returned.
	 */
	protected static final int DETAIL_HAS_CHANGE_REQUEST = 9932;
	protected static final int REVISE_OVERPLUS_REQUEST = 8493;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
		initRefreShView();
	}

	private void initData() {
		headView = new Message_NoContentHeadView(this);
		lv_bargine_price.addHeaderView(headView,null,false);
		lv_bargine_price.setHeaderDividersEnabled(false);
		headView.setMessage("您还没有发布过任何特价信息~~");
		presenter = new OverPlusPresenter();
		adapter = new BargainPrice_MyPubAdapter(this);
		lv_bargine_price.setAdapter(adapter);
		// manageListener is a field initializer, so it already exists when onCreate runs this
		// line.
		adapter.registerBargainPriceListener(manageListener);
		lv_bargine_price.setOnItemClickListener(itemListener);
	}

	AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(BargainPrice_MyPubActivity.this,BargainPriceDetailByMyActivity.class);
			// Going through parent.getAdapter() keeps the position aligned with the header row
			// added above.
			intent.putExtra(BargainPriceDetailByMyActivity.BARGINEPRICE_ID_KEY, ((BargainPriceModel)parent.getAdapter().getItem(position)).getClearId());
			startActivityForResult(intent, DETAIL_HAS_CHANGE_REQUEST);
		}
	};
	
	BargainPrice_MyPubAdapter.BargainPriceManageListener manageListener = new BargainPrice_MyPubAdapter.BargainPriceManageListener() {
		
		@Override
		public void reviseBargainPriceClick(BargainPriceModel model) {
			Intent intent = new Intent(BargainPrice_MyPubActivity.this, PubBargainPriceActivity.class);
			intent.putExtra(PubBargainPriceActivity.BARGAIN_PRICE_MODEL_KEY, model);
			startActivityForResult(intent, REVISE_OVERPLUS_REQUEST);
		}
		
		@Override
		public void onRefreshSuccess() {
			// The adapter reports that server data changed, so the list restarts from page 1.
			pageNum = 1;
			getData();
		}
	};

	private void initRefreShView() {
		xRefreshView.setPullLoadEnable(false);
		xRefreshView.setPullRefreshEnable(true);
		xRefreshView.setAutoRefresh(true);
		xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onRelease(float direction) {
			}

			@Override
			public void onRefresh() {
				pageNum = 1;
				getData();
			}

			@Override
			public void onLoadMore(boolean isSlience) {
				// Runs getData after 2000 ms on the Handler's thread. The indicators are stopped
				// right after the request is sent, not when the reply arrives.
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

	public void getData() {
		presenter.getAllBargainPriceByMySelf(new IViewBase<List<BargainPriceModel>>() {

			@Override
			public void OnSuccess(List<BargainPriceModel> t) {
				// A null list is ignored: pageNum stays the same and the refresh indicators are
				// not stopped here.
				if (t!= null) {
					if (pageNum==1) {
						if (t.size()>0) {
							headView.hideHeadView();
						}else{
							headView.showHeadView();
						}
						adapter.clear();
					}
					adapter.addList(t);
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
		}, AppContext.getInstance().getUser_token(), pageNum);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// REVISE_OVERPLUS_REQUEST falls through into the same branch; cancelled returns leave the
		// list as it is.
		switch (requestCode) {
		case REVISE_OVERPLUS_REQUEST:
		case DETAIL_HAS_CHANGE_REQUEST:
			//数据被修改，重新刷新
			if (resultCode == RESULT_OK) {
				pageNum = 1;
				getData();
			}
			break;
		default:
			break;
		}
	}
}
