/*
 * Shows the buyer's order counts and a badge with the number of distributor contracts waiting for
 * confirmation, with pull-to-refresh as the only reload gesture. getOrDerNum asks the presenter
 * for the "buyer" counts, binds them to the count view and sets the badge. It runs in onCreate and
 * on each pull. It also runs whenever a screen started with
 * OrderBuyerCountView.ORDER_STATE_CHANGE_CODE returns RESULT_OK, such as the received-contracts
 * screen opened from ll_distributor.
 */
package me.galrivel.abyty.viewutils.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.StOrderNumBean;
import me.galrivel.abyty.presenter.StOrderPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.control.order.OrderBuyerCountView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * 我的预定
 */
@ContentView(R.layout.activity_st_order__my_purchase)
public class StOrder_MyPurchaseActivity extends BaseActivity {
    @ViewInject(value = R.id.order_menu_view)
    OrderBuyerCountView order_menu_view;
    @ViewInject(value=R.id.ll_distributor)
    LinearLayout ll_distributor;
    @ViewInject(value = R.id.tv_RecieveDisNum)
    TextView tv_RecieveDisNum;
    @ViewInject(value = R.id.xrefreshView)
     XRefreshView xrefreshView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Views must be injected before getOrDerNum, whose callback writes to order_menu_view, the
		// badge and the refresh view.
		ViewUtils.inject(this);
        initXfreshView();
        // Auto refresh is turned off in initXfreshView, so the counts are loaded here directly.
        getOrDerNum();
        ll_distributor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(StOrder_MyPurchaseActivity.this,StOrder_MyReceiveDistributotActivity.class);
                // The received-contracts screen returns RESULT_OK only after a contract changed
                // there, and that result reloads the counts in onActivityResult.
                startActivityForResult(intent, OrderBuyerCountView.ORDER_STATE_CHANGE_CODE);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });
	}
    private void initXfreshView() {
        // Only pull-down refresh is enabled; there is nothing to page, so the load-more callback
        // is left empty.
        xrefreshView.setAutoRefresh(false);
        xrefreshView.setAutoLoadMore(false);
        xrefreshView.setPullLoadEnable(false);
        xrefreshView.setPullRefreshEnable(true);
        xrefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                getOrDerNum();
            }

            @Override
            public void onLoadMore(boolean isSilence) {

            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

    }

    public void getOrDerNum() {
        // A new presenter is created on each call, and the "buyer" argument selects the buyer-side
        // counts.
        new StOrderPresenter().getOrderNum(new IViewBase<StOrderNumBean>() {
            @Override
            public void OnSuccess(StOrderNumBean stOrderNumBean) {
               order_menu_view.bindData(stOrderNumBean);
                // A waiting count of 0 hides the badge; any other value, e.g. 3, is shown as the
                // text "3".
                if (stOrderNumBean.getWaitConfrimDisNum()==0){
                    tv_RecieveDisNum.setVisibility(View.GONE);
                }else{
                    tv_RecieveDisNum.setVisibility(View.VISIBLE);
                    tv_RecieveDisNum.setText(""+stOrderNumBean.getWaitConfrimDisNum());
                }
                // Both indicators are stopped on success and on failure, because the call can come
                // from a pull as well as from code.
                xrefreshView.stopLoadMore();
                xrefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xrefreshView.stopLoadMore();
                xrefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token(), "buyer");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode== RESULT_OK){
            switch(requestCode){
                case OrderBuyerCountView.ORDER_STATE_CHANGE_CODE:
                    getOrDerNum();
                    break;
            }
        }

    }
}
