/*
 * Shows the seller's refund orders page by page in a pull-to-refresh list. A pull to refresh
 * resets pageNum to 1 and calls getData, a load-more calls getData with the current pageNum, and
 * each non-null result advances pageNum. On page one the header shows an empty message or the
 * footer shows the security tips, depending on whether any orders came back. Tapping an order
 * opens the seller order detail; when that returns a change, the list reloads from page one and
 * isChange makes the screen return RESULT_OK on back.
 */
package me.galrivel.abyty.viewutils.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.StOrderModel;
import me.galrivel.abyty.data.model.order.StOrderWhere;
import me.galrivel.abyty.presenter.StOrderPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.adapter.order.StOrder_SellerAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.SecurityTipsFootView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_order_refund)
public class StOrder_SellerRefundActivity extends BaseActivity {

    /*data*/
    StOrderPresenter presenter;
    StOrderWhere where;
    /**
     * Number of the next page to request, starting at 1.
     */
    int pageNum=1;
    StOrder_SellerAdapter adapter;
    Message_NoContentHeadView headView;
    SecurityTipsFootView  tipsfootView;
    /**
     * Set when a returned order screen reports a change, so that leaving passes RESULT_OK on.
     */
    boolean isChange;
    /*view*/
    @ViewInject(R.id.title)
    TitleBar title;
    @ViewInject(R.id.lv_order)
    ListView lv_order;
    @ViewInject(R.id.xrefreshView)
    XRefreshView xRefreshView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initTitle();
        initXrefreshView();
    }

    private void initTitle() {
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View v) {
                if (isChange){
                    setResult(RESULT_OK);
                }
                finish();
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }

            @Override
            public void RightButtonOnClick(View v) {
            }
        });
    }
    private void initData() {
        presenter=new StOrderPresenter();
        where=new StOrderWhere();
        where.setIdentityType("seller");
        tipsfootView=new SecurityTipsFootView(this);
        headView=new Message_NoContentHeadView(this);
        // The header and footer are added with isSelectable false so they give no item clicks, and
        // before setAdapter, which older Android versions require.
        lv_order.addFooterView(tipsfootView,null,false);
        lv_order.addHeaderView(headView,null,false);
        lv_order.setFooterDividersEnabled(false);
        lv_order.setHeaderDividersEnabled(false);
        headView.setMessage("暂无退款订单");
        adapter=new StOrder_SellerAdapter(this);
        lv_order.setAdapter(adapter);
        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The item is read through the list's own adapter because position i counts the
                // header row, and that wrapping adapter maps it onto StOrder_SellerAdapter.
                StOrderModel item = (StOrderModel) adapterView.getAdapter().getItem(i);
                Bundle bundle=new Bundle();
                bundle.putString(StOrderDetail_SellerActivity.ORDER_ID,item.getId()+"");
                startActivity(StOrderDetail_SellerActivity.class,bundle);
            }
        });
        // When the adapter reports a refresh, the empty-state header is shown and the footer is
        // hidden.
        adapter.registerRefreshListener(new StOrder_SellerAdapter.onRefreshListener() {
            @Override
            public void onRefresh() {
                headView.showHeadView();
                tipsfootView.setVisibility(View.GONE);
            }
        });
    }
    private void initXrefreshView() {
        // onCreate never calls getData, so the first page is loaded by this automatic refresh.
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
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getData();
            }
        });

    }

    private void getData() {
        // The request uses the current pageNum, an empty String argument and the seller filter set
        // in initData.
        presenter.getRefundOrderList(new IViewBase<List<StOrderModel>>() {
            @Override
            public void OnSuccess(List<StOrderModel> stOrderModels) {
                // A null list changes nothing here but stops the indicators.
                if (stOrderModels!=null){
                    // Page one replaces the list through adapter.clear(), and later pages append
                    // to it.
                    if (pageNum==1){
                        //第一页，的时候来判断是否有订单数据
                        if (stOrderModels.size()>0){
                            headView.hideHeadView();
                            tipsfootView.setVisibility(View.VISIBLE);
                        }else{
                            headView.showHeadView();
                            tipsfootView.setVisibility(View.GONE);
                        }
                        adapter.clear();
                    }
                    //其它页，来判断是否有订单
                    else if (stOrderModels.size()<=0){
                        Toast("暂无更多数据");
                    }
                    adapter.addAll(stOrderModels);
                    adapter.notifyDataSetChanged();
                    // pageNum advances even after an empty page: after page one it is 2, and if
                    // page 2 comes back empty the next load-more asks for page 3.
                    pageNum++;
                }
                // Both indicators are stopped because the same callback serves a pull refresh and
                // a load-more.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(),pageNum,"",where );
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isChange){
                setResult(RESULT_OK);
            }
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for ORDER_HAS_CHANGE reloads; pageNum goes back to 1 so that the
        // reload replaces the list instead of appending.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                //处理订单后返回回来需要，刷新
                case StOrder_SellerAllActivity.ORDER_HAS_CHANGE:
                    pageNum=1;
                    getData();
                    isChange=true;
                    break;

            }
        }
    }
}
