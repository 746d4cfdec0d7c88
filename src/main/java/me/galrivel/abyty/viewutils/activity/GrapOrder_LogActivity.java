/*
 * Lists the orders the user has grabbed, with pull-to-refresh and an empty-state header. onCreate
 * sets up the list, adapter and click handler in initData, then initRefreShView enables refresh,
 * load-more and auto refresh and routes onRefresh to getData. getData replaces the list's rows
 * with the fetched orders and stops both refresh indicators. Tapping a row logs an analytics event
 * and opens the detail screen for that row's select id.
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
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.PurchaseModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.GrapOrder_LogAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/*
* 抢订单记录*/
@ContentView(R.layout.activity_grap_order_logs)
public class GrapOrder_LogActivity extends BaseActivity {


    @ViewInject(R.id.lv_order_log)
    ListView lv_order_log;

    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;

    GrapOrder_LogAdapter adapter;

    Message_NoContentHeadView headView;

    PurchasePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initRefreShView();
    }

    private void initData() {
        headView = new Message_NoContentHeadView(this);
        // Added as not selectable, so tapping the empty-state header does not reach the item
        // listener; list positions still count it.
        lv_order_log.addHeaderView(headView, null, false);
        lv_order_log.setHeaderDividersEnabled(false);
        headView.setMessage("您还没有抢过任何订单~~");
        adapter = new GrapOrder_LogAdapter(this);
        presenter = new PurchasePresenter();
        lv_order_log.setAdapter(adapter);
        lv_order_log.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                //友盟事件统计
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("type", "供应商查看报价的采购详情");
                MobclickAgent.onEvent(GrapOrder_LogActivity.this, "onReadLocalPriceDetail", map);

                Intent intent = new Intent(GrapOrder_LogActivity.this, Find_DemandDetailActivity.class);
                // parent.getAdapter() wraps the header, so getItem maps the tapped position to the
                // right order, which is cast to PurchaseModel.
                intent.putExtra(Find_DemandDetailActivity.SELECT_ID_KEY, ((PurchaseModel) parent.getAdapter().getItem(position)).getSelectId());
                startActivity(intent);
            }
        });
    }


    private void initRefreShView() {
        xRefreshView.setPullLoadEnable(true);//上拉更多
        xRefreshView.setPullRefreshEnable(true);//下拉刷新
        xRefreshView.setAutoRefresh(true);//自动刷新
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {

            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Load-more fetches nothing; after 2000 ms it only stops both indicators.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {
            }
        });


    }

    public void getData() {
        presenter.getGrapOrderInfo(new IViewBase<List<PurchaseModel>>() {
            @Override
            public void OnSuccess(List<PurchaseModel> purchaseModels) {
                // Example: an empty reply shows the "no orders" header over an empty list.
                if (purchaseModels.size() > 0) {
                    headView.hideHeadView();
                } else {
                    headView.showHeadView();
                }
                // Clearing before adding makes each refresh replace the rows rather than append to
                // them.
                if (adapter.getCount() > 0) {
                    adapter.clear();
                }
                adapter.addList(purchaseModels);
                adapter.notifyDataSetChanged();
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                // Old rows stay on failure; the indicators are still stopped so they do not spin
                // forever.
                Toast(msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token());

    }

}
