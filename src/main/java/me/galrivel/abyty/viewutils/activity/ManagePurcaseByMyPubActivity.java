/*
 * Lists the requests the signed-in user has published and opens a detail page when one is tapped.
 * onCreate builds the list with an empty-state header and its adapter, then sets up XRefreshView.
 * Pull-to-refresh calls getData, which fetches the user's requests through PurchasePresenter and
 * replaces the adapter contents. onCreate never calls getData directly, so the first load relies
 * on the refresh view's auto-refresh.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.ManagePurcaseAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_manage_purcase_mypub)
public class ManagePurcaseByMyPubActivity extends BaseActivity {
    @ViewInject(R.id.tv_message)
    TextView tv_message;//没有数据时提示
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv_purcase)
    ListView lv_purcase;//需求信息列表

    ManagePurcaseAdapter adapter;

    PurchasePresenter presenter;

    /**
     * Header row whose message is shown only when the fetched list is empty.
     */
    Message_NoContentHeadView headView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initRefreshView();
    }

    private void initData() {
        headView=new Message_NoContentHeadView(this);
        // The header is added before setAdapter, the order ListView requires on older Android
        // versions. Passing false makes the header non-selectable.
        lv_purcase.addHeaderView(headView,null,false);
        lv_purcase.setHeaderDividersEnabled(false);
        headView.setMessage("您还没有发布过任何需求信息~~");
        presenter=new PurchasePresenter();
        adapter=new ManagePurcaseAdapter(this);
        lv_purcase.setAdapter(adapter);
        lv_purcase.setOnItemClickListener(itemListener);
    }

    private void initRefreshView() {
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        // Auto-refresh goes through onRefresh, which is how the list gets its first data.
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Load-more fetches nothing; it only stops both indicators after 2000 ms, so the
                // list is filled only by refresh.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRelease(float direction) {
            }

        });
    }

    public void getData() {
        // The token identifies the user; the empty string and 1 are passed to the presenter
        // unchanged.
        presenter.getAllPurcaseByMeSelf(new IViewBase<List<BaseDemandModel>>() {
            @Override
            public void OnSuccess(List<BaseDemandModel> t) {
                // A non-empty result hides the "no requests" header, and an empty one shows it.
                if (t.size() > 0) {
                    headView.hideHeadView();
                } else {
                    headView.showHeadView();
                }
                // Clearing before adding makes each refresh replace the list instead of appending
                // to it.
                adapter.clear();
                adapter.addList(t);
                adapter.notifyDataSetChanged();
                // Both indicators are stopped on success and on failure, so a refresh never spins
                // forever.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), "", 1);
    }

    AdapterView.OnItemClickListener itemListener=new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent=new Intent(ManagePurcaseByMyPubActivity.this,Group_ReadPurcaseDetailActivity.class);
            // parent.getAdapter() is the ListView's header-wrapping adapter, so getItem(position)
            // already accounts for the header row; the inner adapter would be off by one. The
            // selected request's ID is passed under Group_ReadPurcaseDetailActivity's key.
            intent.putExtra(Group_ReadPurcaseDetailActivity.PURCASE_ID_KEY,((BaseDemandModel)((Adapter)parent.getAdapter()).getItem(position)).getSelectId());
            startActivity(intent);
        }
    };
}
