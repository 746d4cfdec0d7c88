/*
 * Shows the user's collected products that match a search keyword, one page at a time. The keyword
 * arrives as an intent extra, is shown as the search box hint and is sent with every request.
 * pageNum is shared between the refresh listener and getData: a pull-to-refresh resets it to 1,
 * each successful load advances it, and load-more asks for whatever page it currently holds.
 * Tapping a row opens that product's detail page, and tapping the search box reopens the collect
 * search screen and closes this one.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Product_CollectAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * 收藏，产品搜索结果页面
 */
@ContentView(R.layout.activity_product_collect_search_result)
public class CollectProdcut_SearchResultActivity extends BaseActivity {

	/**
	 * Intent extra key under which the caller passes the search keyword; it is read once in
	 * initData.
	 */
	public static final String SERCH_KEYWORD = "keyword";

	@ViewInject(R.id.iv_back)
	ImageView iv_back;
	@ViewInject(R.id.tv_search)
	TextView tv_search;
	@ViewInject(R.id.xRefreshView)
	XRefreshView xRefreshView;
	@ViewInject(R.id.lv_product)
	ListView lv_product;

	ProductPresenter presenter;
	Product_CollectAdapter adapter;
	String keyWord;
	/**
	 * Next page to request, starting at 1. Example: a refresh sets 1 and a success makes it 2; a
	 * load-more then asks for page 2 and a success makes it 3. A failed request leaves it
	 * unchanged, so the same page is asked for again.
	 */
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

		adapter = new Product_CollectAdapter(this);
		presenter = new ProductPresenter();
		keyWord = getIntent().getStringExtra(SERCH_KEYWORD);

		tv_search.setHint(keyWord);

		headView = new Message_NoContentHeadView(this);
		headView.setMessage("暂无搜索结果~~");
		headView.setBackgroundColor(getResources().getColor(R.color.grey));
		// The header is not selectable (last argument false), so taps on it never reach the item
		// listener. Adding it before setAdapter lets the ListView wrap the adapter with header
		// support.
		lv_product.addHeaderView(headView, null, false);
		lv_product.setHeaderDividersEnabled(false);
		lv_product.setAdapter(adapter);
		iv_back.setOnClickListener(listener);
		tv_search.setOnClickListener(listener);
		lv_product.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The parent's adapter is the header-wrapping one, so position already counts the
				// header row and getItem maps it to the right product.
				ProductModel model = (ProductModel) parent.getAdapter().getItem(
						position);
				Intent intent = new Intent(CollectProdcut_SearchResultActivity.this,
						Product_ProDetailWebViewActivity.class);
				intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY,
						model.getProId());
				startActivity(intent);
			}
		});
	}

	View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_back:
				finish();
				break;
			case R.id.tv_search:
				Intent intent = new Intent(CollectProdcut_SearchResultActivity.this,
						Collect_SearchActivity.class);
				intent.putExtra(Collect_SearchActivity.COLLECT_TYPE,
						"20");
				intent.putExtra(Collect_SearchActivity.SEARCH_HINT_VALUE, "请输入关键字搜索线路");
				startActivity(intent);
				// Finishing here means going back from the new search screen skips this old result
				// page.
				finish();
				break;
			}

		}
	};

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
				// Must be reset before getData, which reads pageNum when it builds the request.
				pageNum = 1;
				getData();
			}

			@Override
			public void onLoadMore(boolean isSlience) {
				getData();
			}

			@Override
			public void onHeaderMove(double offset, int offsetY) {
			}
		});
	}

	public void getData() {

		presenter.getAllProductByMyCollect(new IViewBase<List<ProductModel>>() {
			@Override
			public void OnSuccess(List<ProductModel> t) {
				// Only a first page decides the empty-state header and clears the old rows. Later
				// pages just append, and an empty later page only shows a "no more data" toast.
				if (pageNum == 1) {
					if (t == null || t.size() <= 0) {
						headView.showHeadView();
					} else {

						headView.hideHeadView();
					}
					adapter.clear();
				} else {
					if (t == null || t.size() <= 0) {
						Toast.makeText(CollectProdcut_SearchResultActivity.this,
								"暂无更多数据", Toast.LENGTH_SHORT).show();
					}
				}
				// A null list still counts as a finished page: the adapter is notified, pageNum
				// advances and both indicators stop.
				if (t != null) {
					adapter.addList(t);
				}
				adapter.notifyDataSetChanged();
				pageNum++;
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

			@Override
			public void OnFailed(String msg) {
				// The same callback serves both refresh and load-more, so both indicators are
				// stopped; pageNum is left as it was.
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

		}, AppContext.getInstance().getUser_token(), pageNum, keyWord);
	}
}
