/*
 * Shows one purchase request and only the quotes confirmed for it; the caller must pass the
 * purchase id under PURCASE_ID_KEY. getData loads the purchase first. Only when that succeeds does
 * it attach the header and adapter, and then it chains getSelectAgentData for the quotes. One
 * progress dialog covers both requests: it is dismissed when the chain ends or when either request
 * fails. Tapping a quote opens that company's page.
 */
package me.galrivel.abyty.viewutils.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.data.model.QuotedPriceModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Group_GrapDetailAdapter;
import me.galrivel.abyty.viewutils.control.Group_PurcaseDetailHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.fragment.CallLogFragment;

@ContentView(R.layout.activity_purcase_detail)
public class Group_ReadPurcaseDetailActivity extends BaseActivity {

	/**
	 * 浏览供应商报价界面，需要传入采购的Id值
	 */
	public static final String PURCASE_ID_KEY = "PurcaseId";

	@ViewInject(R.id.xRefreshView)
	XRefreshView xRefreshView;

	@ViewInject(R.id.lv_agent)
	ListView lv_agent;
	Group_PurcaseDetailHeadView headView;
	Group_GrapDetailAdapter adapter;

	PurchasePresenter presenter;
	BaseDemandModel purchaseModel;

	String selectId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		initData();
		getData();
	}

	private void initData() {
		// Both pull gestures are off, so the data loads once per activity creation.
		xRefreshView.setPullLoadEnable(false);
		xRefreshView.setPullRefreshEnable(false);
		adapter = new Group_GrapDetailAdapter(this);
		headView = new Group_PurcaseDetailHeadView(this);
		presenter = new PurchasePresenter();
		purchaseModel = new BaseDemandModel();
		selectId = getIntent().getStringExtra(PURCASE_ID_KEY);

		lv_agent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast works because parent.getAdapter() offsets the position for the purchase
				// header.
				QuotedPriceModel model = (QuotedPriceModel) parent.getAdapter()
						.getItem(position);
				CallLogFragment.openCompanyPage(Group_ReadPurcaseDetailActivity.this, model.getCpBtype(), model.getCpId());
			}
		});
	}

	private void getData() {
		showProgressDialog("正在加载...");
		presenter.getPurchaseInfoById(new IViewBase<BaseDemandModel>() {

			@Override
			public void OnSuccess(BaseDemandModel t) {
				purchaseModel = t;
				// The header is added before setAdapter, the order that older ListView versions
				// require. The dialog stays up for the second request.
				lv_agent.addHeaderView(headView, null, false);
				lv_agent.setHeaderDividersEnabled(false);
				headView.setData(purchaseModel);
				lv_agent.setAdapter(adapter);
				getSelectAgentData();
			}

			@Override
			public void OnFailed(String msg) {
				Toast(msg);
				cancelProgressDialog();
			}
		}, AppContext.getInstance().getUser_token(), selectId);
	}

	/**
	 * 获取选中的供报价
	 */
	public void getSelectAgentData() {
		presenter.getGrapOrderAgentList(new IViewBase<List<QuotedPriceModel>>() {

			@Override
			public void OnSuccess(List<QuotedPriceModel> t) {
				List<QuotedPriceModel> tabList = new ArrayList<QuotedPriceModel>();
				// A reply without a quote list shows as no quotes.
				if (t == null) {
					t = new ArrayList<QuotedPriceModel>();
				}
				for (QuotedPriceModel quotedPriceModel : t) {
					if ("1".equals(quotedPriceModel.getIsConfirm())) {
						tabList.add(quotedPriceModel);
					}
				}
				// addList appends without clearing, which fits the single load this screen
				// performs.
				adapter.addList(tabList);
				adapter.notifyDataSetChanged();
				cancelProgressDialog();
			}

			@Override
			public void OnFailed(String msg) {
				Toast(msg);
				cancelProgressDialog();
			}
		}, AppContext.getInstance().getUser_token(), selectId);
	}
}
