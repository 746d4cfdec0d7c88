/*
 * Lists the users returned by ProductPresenter.getAllDistributionLog for the product id given in
 * the launching intent, and opens a user's company page when a row is tapped. onCreate injects the
 * views, then initData builds the list, header and adapter, then initRefreshView wires the refresh
 * listener, whose onRefresh runs getData. getData replaces the adapter contents on success and
 * shows a header with an empty message when the result is null or empty. Every success and failure
 * path of getData stops both the refresh and load-more indicators.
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
import me.galrivel.abyty.data.model.UserSimpleInfo;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Product_DistributionGroupLogAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * Filename:    Product_HasDistributionGroupLogActivity.java
 * 产品提供方已经分销过给那些同行发布的群组
 */
@ContentView(R.layout.activity_product_has_distribution_group_log)
public class Product_HasDistributionGroupLogActivity extends BaseActivity{

    /**
     * Intent extra key the caller must set; if it is absent, proId stays null and is passed to the
     * presenter as is.
     */
    public static final String PROID_KEY = "proId";
    Product_DistributionGroupLogAdapter adapter;
    @ViewInject(R.id.lv_user)
    ListView lv_user;
    ProductPresenter presenter;
    String proId;
    Message_NoContentHeadView headView;

    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initData and initRefreshView, because lv_user and xRefreshView stay null
        // until injection.
        ViewUtils.inject(this);
        initData();
        initRefreshView();
    }

    public void initData() {
        presenter = new ProductPresenter();
        headView = new Message_NoContentHeadView(this);
        headView.setMessage("暂无组团社分销过您的产品~~");
        // The header is added with isSelectable false before setAdapter, so it takes list position
        // 0 but never fires onItemClick.
        lv_user.addHeaderView(headView,null,false);
        lv_user.setHeaderDividersEnabled(false);
        adapter = new Product_DistributionGroupLogAdapter(this);
        proId = getIntent().getStringExtra(PROID_KEY);
        lv_user.setAdapter(adapter);
        lv_user.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // parent.getAdapter() is the header-wrapping adapter, so getItem(position) already
                // skips the header row; calling adapter.getItem(position) would be off by one.
                UserSimpleInfo userInfo = (UserSimpleInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent(Product_HasDistributionGroupLogActivity.this,CompanyHomePage_GroupActivity.class);
                intent.putExtra(CompanyHomePage_GroupActivity.USER_ID_KEY,userInfo.getUserId());
                startActivity(intent);
            }
        });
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
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // getData takes no page argument and fetches the whole list, so load-more fetches
                // nothing and only clears both indicators after 2000 ms.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.stopLoadMore();
                        xRefreshView.stopRefresh();
                    }
                }, 2000);
            }
        });
    }

    public void getData() {
        presenter.getAllDistributionLog(new IViewBase<List<UserSimpleInfo>>() {

            @Override
            public void OnSuccess(List<UserSimpleInfo> t) {
                // A null result shows the empty header but leaves the adapter's previous rows in
                // place; only a non-null list replaces them.
                if (t != null) {
                    if (t.size() > 0) {
                        headView.hideHeadView();
                    } else {
                        headView.showHeadView();
                    }

                    // Clearing first makes each refresh replace the rows instead of appending
                    // duplicates.
                    adapter.clear();
                    adapter.addList(t);
                    adapter.notifyDataSetChanged();
                    xRefreshView.stopLoadMore();
                    xRefreshView.stopRefresh();
                } else {
                    headView.showHeadView();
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
        }, AppContext.getInstance().getUser_token(),proId);
    }

}
