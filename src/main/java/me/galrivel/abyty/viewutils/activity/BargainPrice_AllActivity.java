/*
 * Shows every bargain price entry in a pull-to-refresh list. getData asks OverPlusPresenter for
 * page pageNum with an empty BargainPriceModel as the filter. A reply for page 1 replaces the list
 * and toggles the empty-state header; any other page is appended. Each successful reply then
 * advances pageNum. Tapping a row opens BargainPriceDetailActivity with that entry's clear id.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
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
import me.galrivel.abyty.viewutils.adapter.BargainPrice_AllAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_bargain_price_all)
public class BargainPrice_AllActivity extends BaseActivity {

	@ViewInject(R.id.xRefreshView)
	XRefreshView xRefreshView;
	@ViewInject(R.id.lv_bargine_price)
	ListView lv_bargine_price;
	BargainPrice_AllAdapter adapter;
	OverPlusPresenter presenter;
	int pageNum = 1;
	Message_NoContentHeadView headView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
		initRefreshView();
	}

	private void initData() {
		headView = new Message_NoContentHeadView(this);
		// The header is added as not selectable, so it takes no clicks but still occupies list
		// position 0.
		lv_bargine_price.addHeaderView(headView,null,false);
		lv_bargine_price.setHeaderDividersEnabled(false);
		headView.setMessage("暂无特价信息~~");
		presenter = new OverPlusPresenter();
		adapter = new BargainPrice_AllAdapter(this);
		lv_bargine_price.setAdapter(adapter);
		lv_bargine_price.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(BargainPrice_AllActivity.this, BargainPriceDetailActivity.class);
				// The item comes from parent.getAdapter(), the header-aware wrapper, so position 1
				// maps to the first model instead of being shifted by the header.
				intent.putExtra(BargainPriceDetailActivity.BARGINEPRICE_ID_KEY, ((BargainPriceModel)parent.getAdapter().getItem(position)).getClearId());
				startActivity(intent);
			}
		});
	}

	private void initRefreshView() {
		xRefreshView.setPullLoadEnable(false);
		xRefreshView.setPullRefreshEnable(true);
		// onCreate never calls getData, so the first load comes from this auto refresh reaching
		// onRefresh.
		xRefreshView.setAutoRefresh(true);
		xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

			@Override
			public void onRelease(float direction) {
			}

			@Override
			public void onRefresh() {
				// Resetting before the fetch makes OnSuccess treat the reply as the first page and
				// clear old rows.
				pageNum = 1;
				getData();
			}

			@Override
			public void onLoadMore(boolean isSlience) {
				getData();
			}

			@Override
			public void onHeaderMove(double headerMovePercent, int offsetY) {
			}
		});
	}

	public void getData() {
		BargainPriceModel where = new BargainPriceModel();
		presenter.getAllBargainPrice(new IViewBase<List<BargainPriceModel>>() {

			@Override
			public void OnSuccess(List<BargainPriceModel> t) {
				// With pageNum 1 and an empty reply, the "no bargain info" header shows, the
				// adapter is cleared, and pageNum becomes 2.
				if (pageNum == 1){
					if (t.size()>0) {
						headView.hideHeadView();
					}else{
						headView.showHeadView();
					}
					adapter.clear();
				}
				adapter.addList(t);
				pageNum++;
				adapter.notifyDataSetChanged();
				// Both indicators are stopped, since either gesture may have started this request.
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

			@Override
			public void OnFailed(String msg) {
				Toast(msg);
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}
		}, AppContext.getInstance().getUser_token(), pageNum,where);
	}
}
