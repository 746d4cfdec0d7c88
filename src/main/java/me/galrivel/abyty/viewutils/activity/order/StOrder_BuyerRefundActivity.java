/*
 * Shows the buyer's refund orders as a paged list with pull-to-refresh and load-more. onCreate
 * injects the views. initData then builds the presenter, the "buyer" query, the empty-state
 * header, the tips footer and the adapter, and initTitle and initXrefreshView attach the exit and
 * paging handlers. Every load goes through getData, which asks the presenter for page pageNum. On
 * success it replaces the list (page 1) or appends to it, then advances pageNum. isChange is
 * raised by the adapter's cancel callback or by a child screen's RESULT_OK, and both exit paths
 * report RESULT_OK only when it is set.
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
import me.galrivel.abyty.viewutils.adapter.order.StOrder_BuyerAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.SecurityTipsFootView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_order_refund)
public class StOrder_BuyerRefundActivity extends BaseActivity {
    @ViewInject(value = R.id.title)
    TitleBar title;							// 标题栏
    @ViewInject(value=R.id.lv_order)
    ListView lv_order;
    @ViewInject(value = R.id.xrefreshView)
    XRefreshView xRefreshView;// 下拉刷新
    StOrder_BuyerAdapter adapter;

    Message_NoContentHeadView headView;
    SecurityTipsFootView tipsfootView;//小贴士
    /**
     * Next page to request, where 1 means the reply replaces the list. Refresh and child results
     * reset it to 1, and every non-null success increments it: 1 becomes 2 after the first page,
     * so the next load-more asks for page 2.
     */
    int pageNum=1;
    StOrderPresenter presenter;
    StOrderWhere where;
    /**
     * Whether orders changed while this screen was open; it is read only on the two exit paths.
     */
    boolean isChange;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be injected before initData, which adds the header and footer to lv_order and
        // sets its adapter.
        ViewUtils.inject(this);
        initData();
        initTitle();
        initXrefreshView();
    }
    /**
     * 界面顶部标题栏
     */
    private void initTitle() {
        title.setTitleButtonOnClickListener(new TitleBar.TitleButtonOnClickListener() {
            @Override
            public void LeftButtonOnClick(View v) {
                if (isChange){
                    // The caller is told to reload only when isChange is set.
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
        presenter = new StOrderPresenter();
        where = new StOrderWhere();
        where.setIdentityType("buyer");
        tipsfootView = new SecurityTipsFootView(this);
        headView = new Message_NoContentHeadView(this);
        // Header and footer are added before setAdapter and marked not selectable, so the ListView
        // wraps the adapter with them and taps on them never reach the item listener.
        lv_order.addFooterView(tipsfootView, null, false);
        lv_order.addHeaderView(headView, null, false);
        lv_order.setFooterDividersEnabled(false);
        lv_order.setHeaderDividersEnabled(false);
        headView.setMessage("暂无退款订单");
        adapter = new StOrder_BuyerAdapter(this);
        lv_order.setAdapter(adapter);
        // The adapter calls back here: onCancel marks the screen as changed, and onRefresh
        // switches it to the empty state by showing the no-content header and hiding the tips
        // footer.
        adapter.registerOnchangeListener(new StOrder_BuyerAdapter.OnOrderChangeListener() {
            @Override
            public void onCancel() {
                isChange=true;
            }

            @Override
            public void onRefresh() {
                headView.showHeadView();
                tipsfootView.setVisibility(View.GONE);
            }
        });

        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i counts the header row, but getAdapter() on the AdapterView returns
                // the header-aware wrapper, so getItem(i) still yields the tapped order.
                StOrderModel item = (StOrderModel) adapterView.getAdapter().getItem(i);
                Bundle bundle = new Bundle();
                bundle.putString(StOrderDetail_BuyerActivity.ORDER_ID, "" + item.getId());
                // The order id goes to the detail screen as a string under its ORDER_ID key.
                startActivity(StOrderDetail_BuyerActivity.class, bundle);
            }
        });

    }

    /**
     * 初始化XrefreshView
     */
    private void initXrefreshView() {
        // onCreate never calls getData, so with auto refresh on, the first page arrives through
        // onRefresh below.
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {

                // Refresh restarts from page 1 so the reply clears the adapter; load-more keeps
                // pageNum, which already points past the last page received.
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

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

    private void getData() {

        // The token, the empty string and where are passed the same way on every call; only
        // pageNum varies.
        presenter.getRefundOrderList(new IViewBase<List<StOrderModel>>() {
            @Override
            public void OnSuccess(List<StOrderModel> stOrderModels) {
                // A null list only stops the indicators, so the list and pageNum stay as they are.
                if (stOrderModels == null) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    return;
                }
                // pageNum is read when the reply arrives. Page 1 sets the empty state from the
                // size and clears old rows before adding. A later empty page only shows a toast,
                // and pageNum still advances, e.g. from 3 to 4.
                if (pageNum == 1) {
                    if (stOrderModels.size()>0){
                        headView.hideHeadView();
                        tipsfootView.setVisibility(View.VISIBLE);
                    }else{
                        headView.showHeadView();
                        tipsfootView.setVisibility(View.GONE);
                    }
                    adapter.clear();
                }else  if (stOrderModels.size()<=0){
                    Toast("暂无更多数据");
                }
                adapter.addAll(stOrderModels);
                adapter.notifyDataSetChanged();
                pageNum++;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();

            }

            @Override
            public void OnFailed(String msg) {
                // On failure the rows and pageNum stay as they were, so the next load asks for the
                // same page again.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), pageNum,"",where);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        // Only the first back event closes the screen, the same way the title's left button does,
        // and returning true consumes it. Repeated events and other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (isChange){
                setResult(RESULT_OK);
            }
            finish();
            overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        } else
            b = super.onKeyDown(keyCode, event);
        return b;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a screen started with this request code returns RESULT_OK, the list reloads from
        // page 1 and isChange is raised so the caller reloads too.
        if (resultCode== RESULT_OK){
            switch(requestCode){
                case StOrder_BuyerAllActivity.ORDER_HAS_CHANGE_REQUESTCODE:
                    pageNum=1;
                    getData();
                    isChange=true;
                    break;
            }
        }

    }
}
