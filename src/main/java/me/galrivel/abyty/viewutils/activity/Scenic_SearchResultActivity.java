/*
 * Shows paged scenic-spot results for a keyword passed in the intent. Pull-to-refresh reloads the
 * first page and pull-up loads the next one. pageNum is the shared cursor: refresh resets it to 1,
 * each successful load advances it, and getData sends its current value along with the keyword. An
 * empty-result header and item taps that open the spot's detail page complete the screen.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.ScenicModel;
import me.galrivel.abyty.presenter.ScenicPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Scenic_AllListAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_scenic_search_result)
public class Scenic_SearchResultActivity extends BaseActivity {

    /**
     * Scenic_SearchActivity also uses this key when it returns a picked keyword, so both screens
     * must agree on it.
     */
    public static final String SEARCH_VALUE_KEY = "keyword";

    @ViewInject(R.id.lv_scenic)
    ListView lv_scenic;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.iv_back)
    ImageView iv_back;
    @ViewInject(R.id.tv_search)
    TextView tv_search;
    ScenicPresenter presenter;
    Scenic_AllListAdapter adapter;
    Message_NoContentHeadView headView;
    String keyWords;
    /**
     * Next page to request. It starts at 1 and onRefresh resets it to 1.
     */
    int pageNum = 1;
    ScenicModel where;
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_search:
                    // Scenic_SearchActivity is started without IS_INTENT, so it defaults to true
                    // and its picks open Scenic_AllListActivity rather than coming back here. This
                    // screen finishes either way.
                    Intent intent = new Intent(Scenic_SearchResultActivity.this, Scenic_SearchActivity.class);
                    startActivity(intent);
                    finish();

                    break;
                case R.id.iv_back:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initXrefreshView();
    }

    @SuppressLint("ResourceAsColor")
    private void initData() {
        presenter = new ScenicPresenter();
        where = new ScenicModel();
        keyWords = getIntent().getStringExtra(SEARCH_VALUE_KEY);
        tv_search.setHint(keyWords);
        headView = new Message_NoContentHeadView(this);
        headView.setMessage("暂无景点信息");
        headView.setBackgroundColor(getResources().getColor(R.color.grey));
        // The header is added before setAdapter, as older Android releases require, and with
        // isSelectable false, so tapping it fires no item click. Once a header exists the list
        // wraps the adapter, so parent.getAdapter().getItem(position) below already accounts for
        // the header row.
        lv_scenic.addHeaderView(headView,null,false);
        lv_scenic.setHeaderDividersEnabled(false);
        adapter = new Scenic_AllListAdapter(this);
        lv_scenic.setAdapter(adapter);
        lv_scenic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ScenicModel item = (ScenicModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(Scenic_SearchResultActivity.this, Scenic_DetailWebViewActivity.class);
                intent.putExtra(Scenic_DetailWebViewActivity.SCENIC_ID_PARAMS_KEY, item.getsId());
                startActivity(intent);
            }
        });
        tv_search.setOnClickListener(listener);
        iv_back.setOnClickListener(listener);
    }

    private void getData() {
        presenter.getAllScenicList(new IViewBase<List<ScenicModel>>() {
            @Override
            public void OnSuccess(List<ScenicModel> scenicModels) {
                // Page 1 replaces the contents and toggles the empty header; later pages append,
                // with a toast when a page comes back empty. For example, a refresh loads page 1
                // and pageNum becomes 2, then the next pull-up asks for page 2 and leaves pageNum
                // at 3.
                if (pageNum == 1) {
                    if (scenicModels.size() > 0) {
                        headView.hideHeadView();
                    } else {
                        headView.showHeadView();
                    }
                    adapter.clear();
                }  else {
                    if (scenicModels.size() <= 0) {
                        Toast("暂无更多数据");
                    }
                }
                adapter.addAll(scenicModels);
                adapter.notifyDataSetChanged();
                // Advanced even when the page was empty, so a further pull-up asks for the page
                // after it.
                pageNum++;
                // Both indicators are stopped because either a refresh or a load-more may have
                // started this request.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                // pageNum is left unchanged on failure, so a retry requests the same page.
                Toast(msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), keyWords, pageNum, where);
    }

    private void initXrefreshView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        // getData is only reached through these callbacks and onCreate makes no direct call, so
        // the first page relies on this auto refresh.
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Does not touch pageNum, so loading continues from the page the last success
                // left.
                getData();
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });
    }
}
