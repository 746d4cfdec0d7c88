/*
 * Lists the user's collected scenic spots that match a keyword passed in the intent, paged through
 * the shared pageNum field. A pull-to-refresh resets it to 1, each successful response advances
 * it, and load-more requests its current value. On the first page the response replaces the list
 * and drives the empty-state header; later pages are appended. Tapping a row opens the spot's
 * detail page, and tapping the search box opens the collect search screen for type "50" and closes
 * this page.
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
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.presenter.ScenicPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Scenic_MyCollectAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * 收藏，景点搜索结果页面
 */
@ContentView(R.layout.activity_scenic_collect_search_result)
public class CollectScenic_SearchResultActivity extends BaseActivity {

	/**
	 * Intent extra key for the keyword; it holds the same string value as the product result
	 * page's key.
	 */
	public static final String SERCH_KEYWORD = "keyword";

	@ViewInject(R.id.iv_back)
	ImageView iv_back;
	@ViewInject(R.id.tv_search)
	TextView tv_search;
	@ViewInject(R.id.xRefreshView)
	XRefreshView xRefreshView;
	@ViewInject(R.id.lv_scenic)
	ListView lv_scenic;

	Scenic_MyCollectAdapter adapter;
	ScenicPresenter presenter;
	String keyWord;
	/**
	 * Page to request next, starting at 1. For example, after a refresh and one success it is 2,
	 * so the next load-more fetches page 2. Failures don't change it.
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
				// Reset first, because getData passes pageNum to the presenter when it is called.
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

	private void initData() {
		adapter = new Scenic_MyCollectAdapter(this);
		presenter = new ScenicPresenter();
		keyWord = getIntent().getStringExtra(SERCH_KEYWORD);
		tv_search.setHint(keyWord);

		headView = new Message_NoContentHeadView(this);
		headView.setMessage("暂无收藏的景点~~");
		headView.setBackgroundColor(getResources().getColor(R.color.grey));
		// A non-selectable header holds the empty message. Because it occupies position 0, list
		// positions are one ahead of the adapter's rows.
		lv_scenic.addHeaderView(headView, null, false);
		lv_scenic.setHeaderDividersEnabled(false);
		lv_scenic.setAdapter(adapter);
		iv_back.setOnClickListener(listener);
		tv_search.setOnClickListener(listener);
		lv_scenic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reading through parent.getAdapter() instead of the adapter field keeps the
				// header offset correct.
				ScenicModel model = (ScenicModel) parent.getAdapter().getItem(position);
				Intent intent = new Intent(CollectScenic_SearchResultActivity.this,
						Scenic_DetailWebViewActivity.class);
				intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY, model.getsId());
				intent.putExtra(Scenic_DetailWebViewActivity.ISSELF, false);
				startActivity(intent);
			}
		});
		// The adapter reports its current size here, and whenever that size is zero or less the
		// empty header is shown. This callback never hides the header; only a non-empty first page
		// in getData does that.
		adapter.registerListener(new Scenic_MyCollectAdapter.OnHotelManageListener() {
			@Override
			public void onShowView(int size) {
				if (size <= 0) {
					headView.showHeadView();
				}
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
				Intent intent = new Intent(CollectScenic_SearchResultActivity.this,
						Collect_SearchActivity.class);
				intent.putExtra(Collect_SearchActivity.COLLECT_TYPE,
						"50");
				intent.putExtra(Collect_SearchActivity.SEARCH_HINT_VALUE, "请输入关键字搜索门票");
				startActivity(intent);
				finish();
				break;
			}
		}
	};

	public void getData() {
		presenter.getMyCollectScenic(new IViewBase<List<ScenicModel>>() {
			@Override
			public void OnSuccess(List<ScenicModel> t) {
				// On the first page, the empty header shows for a null or empty list and hides
				// otherwise, and previous rows are cleared so a refresh replaces them instead of
				// duplicating them. On later pages, an empty result only shows a "no more data"
				// toast.
				if (pageNum == 1) {
					if (t == null || t.size() <= 0) {
						headView.showHeadView();
					} else {

						headView.hideHeadView();
					}
					adapter.clear();
				} else {
					if (t == null || t.size() <= 0) {
						Toast.makeText(CollectScenic_SearchResultActivity.this,
								"暂无更多数据", Toast.LENGTH_SHORT).show();
					}
				}
				adapter.addAll(t);
				adapter.notifyDataSetChanged();
				// Advances even when the page came back empty.
				pageNum++;
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

			@Override
			public void OnFailed(String msg) {
				// Shared by refresh and load-more, so both indicators are stopped; pageNum is
				// kept, so the same page is requested again.
				xRefreshView.stopRefresh();
				xRefreshView.stopLoadMore();
			}

		}, AppContext.getInstance().getUser_token(), pageNum, keyWord);
	}
}
