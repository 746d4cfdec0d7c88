/*
 * Shows the buyer's orders as a paged pull-to-refresh list, with a type filter offered only when
 * the intent carries no fixed order state. onCreate injects the views and builds a StOrderWhere
 * query with buyer identity and the requested state. The refresh view is set to auto-refresh, and
 * getData then fetches pages through the presenter, with pageNum as the shared page cursor. A
 * filter popup filled from the order-type list changes the query's order type and restarts the
 * refresh. When an opened order detail reports a change, the list reloads from page one, and
 * isChange makes a later close return RESULT_OK to the caller.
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
import me.galrivel.abyty.viewutils.activity.BaseFragmentActivity;
import me.galrivel.abyty.viewutils.adapter.order.StOrder_BuyerAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.SecurityTipsFootView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;
import me.galrivel.abyty.viewutils.popwindow.CheckBoxGroupPopWindow;

@ContentView(R.layout.activity_order__my_all)
public class StOrder_BuyerAllActivity extends BaseFragmentActivity {

    @ViewInject(R.id.ll_back)
    LinearLayout llBack;
    @ViewInject(R.id.xrefreshView)
    XRefreshView xRefreshView;
    @ViewInject(R.id.lv_order)
    ListView lv_order;
    @ViewInject(R.id.tv_filter)
    TextView tv_filter;
    @ViewInject(R.id.titleName)
    TextView titleName;
    /**
     * Empty-state header showing the "暂无订单" message; its paired footer is shown only when the
     * first page has orders.
     */
    Message_NoContentHeadView headView;
    SecurityTipsFootView tipsfootView;

    StOrderPresenter presenter;
    StOrder_BuyerAdapter adapter;
    StOrderWhere where;

    public static final String ORDER_STATE = "orderState";
    public static final String TITLENAME = "titlename";

    CheckBoxGroupPopWindow popWindow;

    /**
     * Next page to request. It goes back to 1 on refresh and goes up after each non-null response,
     * so a first load leaves it at 2 for load-more.
     */
    int pageNum = 1;
    public static final int ORDER_HAS_CHANGE_REQUESTCODE = 13;
    public static final int APPLY_FEFUND_REQUEST_CODE = 9527;

    /**
     * Set when the adapter reports a cancel or a detail screen returns RESULT_OK; decides whether
     * closing reports RESULT_OK.
     */
    boolean isChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before initData, which reads the injected views.
        ViewUtils.inject(this);

        // initData creates the presenter, query and adapter before initXrefreshView installs the
        // listener whose getData calls use them.
        initData();
        initXrefreshView();
        getFilteParams();
    }

    private void initData() {
        llBack.setOnClickListener(listener);

        presenter = new StOrderPresenter();
        where = new StOrderWhere();
        popWindow = new CheckBoxGroupPopWindow(this);

        String orderState = getIntent().getStringExtra(ORDER_STATE);

        where.setIdentityType("buyer");
        where.setOrderState(orderState);

        tipsfootView = new SecurityTipsFootView(this);
        headView = new Message_NoContentHeadView(this);
        // Header and footer are added before setAdapter and passed as not selectable, so taps on
        // them start no detail screen.
        lv_order.addFooterView(tipsfootView, null, false);
        lv_order.addHeaderView(headView, null, false);
        lv_order.setFooterDividersEnabled(false);
        lv_order.setHeaderDividersEnabled(false);
        headView.setMessage("暂无订单");
        adapter = new StOrder_BuyerAdapter(this);
        lv_order.setAdapter(adapter);
        String name = getIntent().getStringExtra(TITLENAME);
        titleName.setText(name);
        // A fixed state from the caller hides the filter; only a missing or empty state lets the
        // user pick an order type.
        if (TextUtils.isEmpty(orderState)) {
            tv_filter.setVisibility(View.VISIBLE);
        } else {
            tv_filter.setVisibility(View.GONE);
        }
        tv_filter.setOnClickListener(listener);
        // The chosen item's dicName becomes the order type, and the refresh restarts so the list
        // reloads under the new type.
        popWindow.registerOnCheckClickListener(new CheckBoxGroupPopWindow.OnCheckClickListener() {
            @Override
            public void onClick(DefineDataModel item) {
                popWindow.dismiss();
                where.setOrderType(item.getDicName());
                xRefreshView.startRefresh();
            }
        });
        lv_order.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Goes through parent.getAdapter() rather than adapter, because the list's adapter
                // also counts the header row in position.
                StOrderModel order = (StOrderModel) parent.getAdapter().getItem(position);
                Bundle bundler = new Bundle();
                // The id is appended to "" so it can travel as a String extra.
                bundler.putString(StOrderDetail_BuyerActivity.ORDER_ID, order.getId() + "");
                startActivityForResult(StOrderDetail_BuyerActivity.class, bundler, ORDER_HAS_CHANGE_REQUESTCODE);
            }
        });

        adapter.registerOnchangeListener(new StOrder_BuyerAdapter.OnOrderChangeListener() {
            @Override
            public void onCancel() {
                isChange = true;
            }

            @Override
            public void onRefresh() {
                // An adapter-driven refresh shows the empty-state header and hides the footer.
                headView.showHeadView();
                tipsfootView.setVisibility(View.GONE);
            }
        });

    }

    private void getFilteParams() {
        new StOrderSystemPresenter().getOrderTypeList(new IViewBase<List<DefineDataModel>>() {
            @Override
            public void OnSuccess(List<DefineDataModel> defineDataModels) {
                // A synthetic entry labelled "全部" is inserted at index 0 of the returned list, so
                // it appears first in the popup.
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

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_filter:
                    popWindow.showPop(tv_filter);
                    break;
                case R.id.ll_back:
                    // RESULT_OK is sent only after a change, so the caller can skip reloading when
                    // nothing happened.
                    if (isChange) {
                        setResult(RESULT_OK);
                    }
                    finish();
                    overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                    break;
            }
        }
    };

    private void initXrefreshView() {
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // Resetting before getData makes the request ask for page 1 and makes the success
                // branch clear the adapter instead of appending.
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // Load-more sends the current pageNum unchanged, the value left by the last
                // successful page.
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
     * The request uses pageNum and where as they are at call time, but the callback reads pageNum
     * again when the response arrives to choose between replacing and appending.
     */
    private void getData() {
        presenter.getMyStOrderList(new IViewBase<List<StOrderModel>>() {
            @Override
            public void OnSuccess(List<StOrderModel> stOrderModels) {
                if (stOrderModels != null) {
                    // On page 1 the adapter is cleared, and the header and footer are toggled by
                    // whether any orders came back. On later pages an empty result only shows the
                    // "暂无更多数据" toast.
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
                    // The counter goes up even when a later page is empty. For example, an empty
                    // page 3 leaves pageNum at 4.
                    pageNum++;
                }
                // Both indicators are stopped whichever gesture started the load, including when
                // the list is null.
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // Acting only when the repeat count is 0 keeps a held key from finishing more than once.
        // This path sets no custom exit animation, unlike ll_back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (isChange) {
                setResult(RESULT_OK);
            }
            finish();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // A RESULT_OK for this code passes the result up and closes this screen too.
                case APPLY_FEFUND_REQUEST_CODE:
                    setResult(RESULT_OK);
                    finish();
                    break;
                case ORDER_HAS_CHANGE_REQUESTCODE:
                    // A changed order reloads from page one and marks the list as changed for the
                    // caller.
                    pageNum = 1;
                    isChange = true;
                    getData();
                    break;
            }
        }
    }


}
