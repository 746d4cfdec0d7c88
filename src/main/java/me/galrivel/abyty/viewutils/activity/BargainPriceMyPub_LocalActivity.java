/*
 * Lists the user's own bargain-price entries of the road type page by page in a pull-to-refresh
 * list, and shows an empty-state header when the first page is empty. onCreate looks up the views
 * before initData uses them, and it attaches the refresh listener last, so the adapter exists
 * before any load arrives. pageNum holds the next page to fetch: pulling to refresh sets it back
 * to 1, loading more keeps it, and each non-null reply moves it forward by one.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.BargainPriceModel;
import me.galrivel.abyty.presenter.ClearPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.BargainPrice_MyLocalAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * 我发布的本地特价
 */
public class BargainPriceMyPub_LocalActivity extends BaseActivity {

    XRefreshView xRefreshView;
    ListView lv_bargainPrice;
    BargainPrice_MyLocalAdapter adapter;
    ClearPresenter presenter;
    Message_NoContentHeadView headView;
    /**
     * For example, after a refresh returns page 1 the value is 2, so the next load-more fetches
     * page 2 and then leaves 3. A failure keeps the value, so trying again repeats the same page.
     */
    int pageNum=1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargain_price_my_pub__local);
        initView();
        initData();
        initXrefreshView();
    }

    private void initView() {
        xRefreshView= (XRefreshView) findViewById(R.id.xRefreshView);
        lv_bargainPrice= (ListView) findViewById(R.id.lv_barginPrice);
    }

    private void initData() {
        presenter=new ClearPresenter();
        headView=new Message_NoContentHeadView(this);
        // Because the header is not selectable, taps on it are not delivered to the item listener.
        // With a header present, parent.getAdapter() is the ListView's wrapper, and its getItem
        // takes the header offset into account.
        lv_bargainPrice.addHeaderView(headView, null, false);
        lv_bargainPrice.setHeaderDividersEnabled(false);
        headView.setMessage("您还没有发布过特价信息~~");
        adapter=new BargainPrice_MyLocalAdapter(this);
        lv_bargainPrice.setAdapter(adapter);
        lv_bargainPrice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BargainPriceModel model= (BargainPriceModel) parent.getAdapter().getItem(position);
                // An entry with a product id opens the product web page with the share flag set.
                // Otherwise the entry opens its bargain-price detail by clear id, and no result is
                // read back.
                if (!TextUtils.isEmpty(model.getProId()))
                {
                    Intent intent=new Intent(BargainPriceMyPub_LocalActivity.this,Product_ProDetailWebViewActivity.class);
                    intent.putExtra(Product_ProDetailWebViewActivity.PRO_ID_PARAMS_KEY,model.getProId());
                    intent.putExtra(Product_ProDetailWebViewActivity.IS_SHARE, true);
                    startActivity(intent);
                }
                else{
                    Intent intent=new Intent(BargainPriceMyPub_LocalActivity.this,BargainPriceDetailByMyActivity.class);
                    intent.putExtra(BargainPriceDetailByMyActivity.BARGINEPRICE_ID_KEY,model.getClearId());
                    startActivity(intent);
                }
            }
        });
    }

    private void initXrefreshView() {
        // Loading starts only through this listener, since onCreate does not call getData itself.
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                pageNum=1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getData();
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {

            }
        });
    }

    private void getData() {
        presenter.getMyBargainPriceList(new IViewBase<List<BargainPriceModel>>() {
            @Override
            public void OnSuccess(List<BargainPriceModel> t) {
                // A null list leaves pageNum unchanged but stops the spinners.
                if (t!=null){
                    // 第一次刷新如果没有数据就显示headerview
                    if (pageNum==1){
                        if (t.size()>0)
                            headView.hideHeadView();
                        else headView.showHeadView();
                        // The list is emptied only when page 1 arrives, so a refresh replaces the
                        // rows while later pages are appended.
                        adapter.clear();
                    }
                    adapter.addAll(t);
                    adapter.notifyDataSetChanged();
                    pageNum+=1;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), pageNum, BargainPriceModel.TYPE_ROAD);
    }
}
