/*
 * Shows the signed-in user's own published entries in a pull-to-refresh list, paging through the
 * presenter with the user token and the current pageNum. Pull-down and load-more gestures both end
 * in getData. Its callback either replaces the list (page 1) or appends to it, then advances
 * pageNum. Opening a row's detail or its edit screen starts a child activity; an OK result from
 * either, or the adapter's refresh callback, starts the refresh again from the top.
 */
package me.galrivel.abyty.viewutils.activity;

import android.app.Activity;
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
import me.galrivel.abyty.data.model.OverPlusModel;
import me.galrivel.abyty.presenter.OverPlusPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.OverPlus_MyPubAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * 我的尾单的发布页
 */
@ContentView(R.layout.activity_overplus_mypub)
public class OverPlus_MyPubActivity extends BaseActivity {
    /**
     * Both request codes are handled identically in onActivityResult, so either child returning OK
     * reloads the list.
     */
    public static final int REVISE_OVERPLUS_REQUEST = 1472104;
    protected static final int DETAIL_HAS_CHANGE_REQUEST = 9542;
    @ViewInject(R.id.lv_overplus)
    ListView lv_overplus;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    Message_NoContentHeadView headView;
    /**
     * Next page to request: reset to 1 by pull-down, raised by each successful response. After a
     * refresh loads page 1 it holds 2, so the next load-more asks for page 2.
     */
    int pageNum = 1;
    OverPlus_MyPubAdapter adapter;
    OverPlusPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(OverPlus_MyPubActivity.this);
        initData();
        initRefreShView();
    }

    private void initData() {
        headView = new Message_NoContentHeadView(this);
        // The header is added before setAdapter, which older Android releases require, and is
        // passed as not selectable so it does not react to taps.
        lv_overplus.addHeaderView(headView, null, false);
        lv_overplus.setHeaderDividersEnabled(false);
        headView.setMessage("您还没有发布过任何尾单信息~~");

        adapter = new OverPlus_MyPubAdapter(this);
        lv_overplus.setAdapter(adapter);

        presenter = new OverPlusPresenter();

        adapter.registerOverPlusListener(manageListener);

        lv_overplus.setOnItemClickListener(itemListener);
    }

    /**
     * 初始化
     */
    private void initRefreShView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        // onCreate never calls getData directly, so the first load depends on this auto-refresh
        // reaching onRefresh.
        xRefreshView.setAutoRefresh(true);

        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
                //下拉刷新
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(final boolean isSlience) {
                // Load-more waits two seconds before requesting, then stops both indicators as
                // soon as the request is sent, without waiting for its response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OverPlus_MyPubActivity.this.getData();

                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {

            }

        });
    }

    public void getData() {
        presenter.getAllOverPlusByMyPub(new IViewBase<List<OverPlusModel>>() {
            @Override
            public void OnSuccess(List<OverPlusModel> t) {
                // Only the first page clears the adapter, so a refresh replaces the old rows. An
                // empty first page shows the header's empty-state message instead of rows.
                if (pageNum == 1) {
                    if (t.size() > 0) {
                        headView.hideHeadView();
                    } else {
                        headView.showHeadView();
                    }
                    adapter.clear();
                } else {

                    // An empty later page only shows a "no more data" toast, and pageNum still
                    // advances past it.
                    if (t.size() <= 0) {
                        Toast.makeText(OverPlus_MyPubActivity.this, "暂无更多数据", Toast.LENGTH_SHORT).show();
                    }
                }

                adapter.addList(t);
                // The page advances only on success, so after a failure the next load asks for the
                // same page again.
                pageNum++;
                adapter.notifyDataSetChanged();

                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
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
        // Any other request code and any non-OK result leave the list as it is.
        switch (requestCode) {
            case DETAIL_HAS_CHANGE_REQUEST:
            case REVISE_OVERPLUS_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    xRefreshView.startRefresh();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 查看更多
     */
    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(OverPlus_MyPubActivity.this, Find_OverPlusDetailActivity.class);
            // The position counts the header row, and parent.getAdapter() is the list's
            // header-aware adapter, so getItem maps the tap to the right model.
            intent.putExtra(Find_OverPlusDetailActivity.OVERPLUS_ID_KEY, ((OverPlusModel) parent.getAdapter().getItem(position)).getOverplusId());
            startActivityForResult(intent, DETAIL_HAS_CHANGE_REQUEST);
        }
    };

    /**
     * Adapter callbacks: revising opens the publish screen with the whole model so it can edit it,
     * and the result returns through REVISE_OVERPLUS_REQUEST.
     */
    OverPlus_MyPubAdapter.OnOverPlusManageListener manageListener = new OverPlus_MyPubAdapter.OnOverPlusManageListener() {
        @Override
        public void reviseOverPlusClick(OverPlusModel item) {
            Intent intent = new Intent(OverPlus_MyPubActivity.this, OverPlus_PubActivity.class);
            intent.putExtra(OverPlus_PubActivity.OVERPLUS_MODEL_KEY, item);
            startActivityForResult(intent, REVISE_OVERPLUS_REQUEST);
        }

        @Override
        public void onRefreshSuccess() {
            // The adapter reports a successful change here, and restarting the refresh reloads
            // from page 1 so the list shows it.
            xRefreshView.startRefresh();
        }
    };
}
