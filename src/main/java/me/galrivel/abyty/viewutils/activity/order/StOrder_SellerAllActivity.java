/*
 * Lists the current user's orders as seller, one page at a time, and opens the seller detail for a
 * tapped order. The order state and title come from the intent. When no state is given, a filter
 * button lets the user pick an order type from a list fetched from the server. Every request
 * shares the where object and pageNum: pull-to-refresh and filter changes restart at page 1, and
 * load-more continues from pageNum. If a detail screen reports a change, the list reloads and this
 * screen returns RESULT_OK when closed.
 */
package me.galrivel.abyty.viewutils.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.DefineDataModel;
import me.galrivel.abyty.data.model.order.StOrderModel;
import me.galrivel.abyty.data.model.order.StOrderWhere;
import me.galrivel.abyty.presenter.StOrderPresenter;
import me.galrivel.abyty.presenter.StOrderSystemPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.adapter.order.StOrder_SellerAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.SecurityTipsFootView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.popwindow.CheckBoxGroupPopWindow;

/**
 * 销售订单管理列表
 */
@ContentView(R.layout.activity_order__my_all)
public class StOrder_SellerAllActivity extends BaseActivity {
    /**
     * Next page to request. It is reset to 1 by refresh and by a changed detail, and it grows by
     * one after each successful non-null response.
     */
    int pageNum = 1;
    public static final String  ORDER_STATE="orderState";
    public static final String  TITLENAME="titlename";
    /**
     * Request code for the detail screen. A RESULT_OK answer under it means an order changed.
     */
    public static final int ORDER_HAS_CHANGE = 1321;

    @ViewInject(R.id.xrefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.ll_back)
    LinearLayout llBack;
    @ViewInject(R.id.titleName)
    TextView titleName;
    @ViewInject(R.id.tv_filter)
    TextView tv_filter;
    @ViewInject(R.id.lv_order)
    ListView lv_order;
    SecurityTipsFootView tipsfootView;
    Message_NoContentHeadView headView;
    CheckBoxGroupPopWindow popWindow;
    StOrderPresenter presenter;
    StOrderWhere where;

    /**
     * Both back paths here and in onKeyDown report RESULT_OK only when isChange is set, so the
     * caller reloads only after a real change.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    if (isChange)
                        setResult(RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.push_right_in,
                            R.anim.push_right_out);
                    break;
                case R.id.tv_filter:
                    popWindow.showPop(tv_filter);
                    break;

            }

        }
    };
    StOrder_SellerAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initXrefreshView();
        getFilteParams();

    }


    /**
     * The query is fixed to the seller identity, with the optional order state taken from the
     * intent. Only the order type changes later, through the filter.
     */
    private void initData() {
        llBack.setOnClickListener(listener);
        presenter = new StOrderPresenter();
        where = new StOrderWhere();
        popWindow = new CheckBoxGroupPopWindow(this);

        //拿到传过来的订单状态
        String orderState = getIntent().getStringExtra(ORDER_STATE);
        where.setIdentityType("seller");
        where.setOrderState(orderState);

        tipsfootView = new SecurityTipsFootView(this);
        headView = new Message_NoContentHeadView(this);
        // The header and footer are added as non-selectable. The header holds the "暂无订单" empty
        // message, and the footer holds the tips that are shown only when orders exist.
        lv_order.addFooterView(tipsfootView, null, false);
        lv_order.addHeaderView(headView, null, false);


        lv_order.setFooterDividersEnabled(false);
        lv_order.setHeaderDividersEnabled(false);
        headView.setMessage("暂无订单");
        adapter = new StOrder_SellerAdapter(this);
        lv_order.setAdapter(adapter);
        //拿到传过来的标题名
        String name = getIntent().getStringExtra(TITLENAME);

        titleName.setText(name);


        // The filter only appears when the caller did not fix an order state, so a state-specific
        // list can't be narrowed further.
        if (TextUtils.isEmpty(orderState)){
            tv_filter.setVisibility(View.VISIBLE);
        }else {
            tv_filter.setVisibility(View.GONE);
        }




        tv_filter.setOnClickListener(listener);
        popWindow.registerOnCheckClickListener(new CheckBoxGroupPopWindow.OnCheckClickListener() {
            @Override
            public void onClick(DefineDataModel item) {
                popWindow.dismiss();
                where.setOrderType(item.getDicName());
                // Starting the refresh makes the refresh listener reset pageNum to 1 and fetch
                // again with the updated where.
                xRefreshView.startRefresh();
            }
        });
        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a header added, the ListView wraps the adapter. parent.getAdapter() returns
                // that wrapper, so position, which counts the header, still maps to the right
                // order.
                StOrderModel item = (StOrderModel) parent.getAdapter().getItem(position);
                Bundle bundle = new Bundle();
                bundle.putString(StOrderDetail_SellerActivity.ORDER_ID, item.getId() + "");
                startActivityForResult(StOrderDetail_SellerActivity.class, bundle, ORDER_HAS_CHANGE);
            }
        });
        // When the adapter asks for a refresh, the empty message is shown and the tips footer is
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
        // Auto refresh loads the first page as soon as the screen opens. Load-more asks for
        // whatever page pageNum points to.
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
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
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });

    }

    /**
     * Fetches the order types for the filter popup and puts a "全部" entry with an empty dicName in
     * front. On failure, only a message is shown.
     */
    private void getFilteParams() {
        StOrderSystemPresenter presenter = new StOrderSystemPresenter();
        presenter.getOrderTypeList(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> defineDataModels) {
                DefineDataModel defineDataModel = new DefineDataModel();
                defineDataModel.setDicName("");
                defineDataModel.setDicValue("全部");
                defineDataModels.add(0, defineDataModel);
                popWindow.bindData(defineDataModels);

            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token());

    }

    /**
     * Requests page pageNum with the current where. Page 1 replaces the adapter content and
     * switches between the empty header and the tips footer. A later page appends, with a toast
     * when it is empty. For example, a refresh loads page 1 and sets pageNum to 2, so the next
     * load-more asks for page 2. Both outcomes stop the refresh and load-more indicators.
     */
    private void getData() {
        presenter.getMyStOrderList(new IViewBase<List<StOrderModel>>() {
            @Override
            public void OnSuccess(List<StOrderModel> stOrderModels) {
                if (stOrderModels != null) {
                    if (pageNum == 1) {
                        if (stOrderModels.size() > 0) {
                            headView.hideHeadView();
                            tipsfootView.setVisibility(View.VISIBLE);
                        } else {
                            headView.showHeadView();
                            tipsfootView.setVisibility(View.GONE);
                        }
                        adapter.clear();
                    } else {
                        if (stOrderModels.size() <= 0) {
                            Toast("暂无更多数据");
                        }
                    }
                    adapter.addAll(stOrderModels);
                    adapter.notifyDataSetChanged();
                    pageNum++;
                }
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();

            }

            @Override
            public void OnFailed(String msg) {
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
                Toast(msg);
            }
        }, AppContext.getInstance().getUser_token(), pageNum, "", where);
    }


    /**
     * Set once a detail screen reports a change. It is read when the user leaves, to return
     * RESULT_OK.
     */
    boolean isChange;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key event of a press is handled, so holding back does not repeat the
        // action. Returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if (isChange)
                setResult(RESULT_OK);
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A changed order reloads the list from page 1, and it marks the screen so the caller is
        // told on exit.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ORDER_HAS_CHANGE:
                    pageNum = 1;
                    getData();
                    isChange = true;
                    break;
            }
        }
    }
}
