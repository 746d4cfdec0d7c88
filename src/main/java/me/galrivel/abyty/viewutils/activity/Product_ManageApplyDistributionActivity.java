/*
 * Lists distribution apply requests for the current user token, page by page, through
 * ProductPresenter.getLocalAllDistrbutionApply. A refresh sets pageNum to 1 and replaces the list,
 * while load-more appends the next page after a 2000 ms delay. The adapter calls back into the
 * activity after handling a request, and that callback starts a refresh so the list reloads from
 * page 1.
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
import me.galrivel.abyty.data.model.ProductModel;
import me.galrivel.abyty.presenter.ProductPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.Product_LocalManageAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_product_local_manage_distribution)
public class Product_ManageApplyDistributionActivity extends BaseActivity{

    @ViewInject(R.id.lv_product)
    ListView lv_product;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;

    Product_LocalManageAdapter adapter;
    ProductPresenter presenter;
    Message_NoContentHeadView headView;
    int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initRefreshView();
    }

    private void initData() {
        this.adapter=new Product_LocalManageAdapter(this);
        this.headView=new Message_NoContentHeadView(this);
        this.headView.setMessage("暂无分销请求~~");
        this.lv_product.addHeaderView(headView,null,false);
        this.lv_product.setHeaderDividersEnabled(false);
        this.presenter=new ProductPresenter();
        this.lv_product.setAdapter(adapter);
        // After the adapter reports a change to a request, the whole list is reloaded from page 1
        // instead of being edited in place.
        this.adapter.registerRefreshListener(new Product_LocalManageAdapter.OnManagerDistributionListener() {
            @Override
            public void onRefresh() {
                xRefreshView.startRefresh();
            }
        });
    }

    private void initRefreshView() {
        this.xRefreshView.setPullLoadEnable(true);
        this.xRefreshView.setPullRefreshEnable(true);
        this.xRefreshView.setAutoRefresh(true);
        this.xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onLoadMore(boolean isSlience) {

                // getData runs 2000 ms after the pull, so it reads pageNum at that moment, not
                // when the pull began.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getData();
                    }
                }, 2000);
            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onRefresh() {
                pageNum = 1;
                getData();
            }
        });
    }

    private void getData() {
        this.presenter.getLocalAllDistrbutionApply(new IViewBase<List<ProductModel>>() {
            @Override
            public void OnSuccess(List<ProductModel> t) {
                // Page 1 decides header visibility and clears old items. A later empty page is
                // appended with no message, and pageNum still advances.
                if (pageNum == 1) {
                    if (t.size() > 0) {
                        headView.hideHeadView();
                    } else {
                        headView.showHeadView();
                    }
                    adapter.clear();
                }
                adapter.addList(t);
                pageNum++;
                adapter.notifyDataSetChanged();
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                // pageNum is left as is on failure, so the next attempt requests the same page.
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token(), pageNum);
    }
}
