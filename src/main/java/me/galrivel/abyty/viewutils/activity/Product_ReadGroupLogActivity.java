/*
 * Lists the group agencies that have viewed one product, identified by the "proId" extra. onCreate
 * binds the views, then initData builds the presenter, the empty-list header and the adapter and
 * reads proId, and only then does initRefreshView turn on auto refresh. Pull-down calls getData,
 * which sends the user token and proId to ProductPresenter.getAllReadLog and replaces the
 * adapter's rows on success. Pull-up loads nothing; it only stops the indicators after a delay.
 */
package me.galrivel.abyty.viewutils.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Product_ReadGroupLogAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_product_read_group)
/**
 * 产品--查看由谁组团了解页面
 */
public class Product_ReadGroupLogActivity extends BaseActivity {
    public static final String PROID_KEY = "proId";
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv_user)
    ListView lv_user;
    ProductPresenter presenter;
    Product_ReadGroupLogAdapter adapter;
    Message_NoContentHeadView headView;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);

        initData();
        // Runs after initData so that presenter, adapter, headView and proId exist before
        // setAutoRefresh can trigger onRefresh and getData.
        initRefreshView();
    }

    public void initData(){
        presenter = new ProductPresenter();
        headView = new Message_NoContentHeadView(this);
        headView.setMessage("暂无组团社浏览过您的产品~~");
        // The header is added before setAdapter and passed null data and false, so it cannot be
        // selected or clicked; it holds the empty-list message.
        lv_user.addHeaderView(headView, null, false);
        lv_user.setHeaderDividersEnabled(false);
        adapter = new Product_ReadGroupLogAdapter(this);
        proId = getIntent().getStringExtra(PROID_KEY);
        lv_user.setAdapter(adapter);
    }
    private void initRefreshView() {
        // 设置是否可以上拉加载
        xRefreshView.setPullLoadEnable(true);
        // 设置是否可以下拉刷新
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // There is no paging here, so pull-up does not request rows; it clears both
                // indicators after 2000 ms on a Handler created on the main thread.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.stopLoadMore();
                        xRefreshView.stopRefresh();
                    }
                }, 2000);
            }

            @Override
            public void onHeaderMove(double moveYRate, int lastState) {
            }

            @Override
            public void onRelease(float direction) {
            }
        });
    }
    String proId;
    public void getData(){
        // Both callbacks stop both indicators, so the view leaves its loading state whichever way
        // the request ends.
        presenter.getAllReadLog(new IViewBase<List<UserSimpleInfo>>() {
            @Override
            public void OnSuccess(List<UserSimpleInfo> t) {
                // A null list calls showHeadView like an empty one, but it leaves the adapter's
                // current rows in place.
                if(t == null){
                    headView.showHeadView();
                    xRefreshView.stopLoadMore();
                    xRefreshView.stopRefresh();
                }else{
                    if(t.size() > 0){
                        headView.hideHeadView();
                    }else{
                        headView.showHeadView();
                    }
                    // Each refresh replaces the whole list instead of appending to it.
                    adapter.clear();
                    adapter.addList(t);
                    adapter.notifyDataSetChanged();
                    xRefreshView.stopLoadMore();
                    xRefreshView.stopRefresh();
                }
            }

            @Override
            public void OnFailed(String msg) {
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
                Toast(msg);
            }
        },AppContext.getInstance().getUser_token(),proId);
    }

}
