/*
 * Shows the current user's purchase list in a paged, pull-to-refresh list, with the title, icon
 * and empty message chosen from AppContext's cpBtype. onCreate wires the views and adapter first,
 * then turns on XRefreshView, whose refresh and load-more callbacks both call getData.
 * PurchasePresenter answers through an IViewBase callback that fills ManagePurcaseAdapter. pageNum
 * is shared state: a refresh resets it to 1, and each successful response advances it.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.AppUtils;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.ManagePurcaseAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_group_demand)
public class Demand_AskPriceActivity extends BaseActivity {

    @ViewInject(R.id.iv_demand)
    ImageView iv_demand;

    @ViewInject(R.id.ll_myDemand)
    LinearLayout ll_myDemand;
    @ViewInject(R.id.tv_titleName)
    TextView tv_titleName;
    @ViewInject(R.id.lv_demand)
    ListView lv_demand;
    @ViewInject(R.id.ll_back)
    LinearLayout ll_back;

    Message_NoContentHeadView headView;
    ManagePurcaseAdapter adapter;
    PurchasePresenter presenter;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    /**
     * Next page to request; it is reset by a refresh and grows only on success, so a failed
     * load-more asks for the same page again.
     */
    int pageNum = 1;

    /**
     * initData has to run before initRefreshView, because the auto refresh enabled there can lead
     * to getData, which uses the presenter, adapter and header that initData creates.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        showDiffrentTextByCpType();
        initRefreshView();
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
            public void onRefresh() {
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                getData();
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {

            }
        });
    }

    /**
     * One listener serves both the back and my-demand containers and dispatches on the clicked
     * view's id; any other id does nothing.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_back:
                    finish();
                    break;
                case R.id.ll_myDemand:
                    Intent intent = new Intent(Demand_AskPriceActivity.this, Demand_Manage_MyPubActivity.class);
                    startActivity(intent);
                    break;
            }
        }
    };

    private void initData() {
        ll_back.setOnClickListener(listener);
        ll_myDemand.setOnClickListener(listener);
        presenter = new PurchasePresenter();
        headView = new Message_NoContentHeadView(this);
        // The empty-state header is added as non-selectable and before setAdapter, which older
        // Android releases require; the list then wraps the adapter, so item positions include the
        // header.
        lv_demand.addHeaderView(headView,null,false);
        headView.setBackgroundColor(getResources().getColor(R.color.white));
        lv_demand.setHeaderDividersEnabled(false);
        adapter = new ManagePurcaseAdapter(this);
        lv_demand.setAdapter(adapter);
        // cpBtype "10" gets one message and any other value, null included, gets the other, since
        // "10".equals tolerates null.
        if ("10".equals(AppContext.getInstance().getcpBtype())) {
            headView.setMessage("暂无正在进行的询价~~");
        } else {
            headView.setMessage("暂无正在进行的采购~~");
        }
        lv_demand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // parent.getAdapter() is the header-wrapping adapter, so getItem(position) already
                // skips the header row.
                BaseDemandModel model = (BaseDemandModel) parent.getAdapter().getItem(position);
                Intent intent = new Intent(Demand_AskPriceActivity.this, Find_DemandDetailActivity.class);
                intent.putExtra(Find_DemandDetailActivity.SELECT_ID_KEY, model.getSelectId());
                startActivity(intent);
            }
        });
    }

    /**
     * Sends the user token, a fixed "10" and pageNum. Example: a refresh returning 8 rows hides
     * the header, clears the adapter, adds the 8 and moves pageNum to 2; a load-more returning 0
     * rows shows a toast and moves it to 3.
     */
    public void getData() {
        presenter.getAllPurcaseByMeSelf(new IViewBase<List<BaseDemandModel>>() {
            @Override
            public void OnSuccess(List<BaseDemandModel> t) {
                if (pageNum == 1) {
                    if (t.size() > 0) {
                        headView.hideHeadView();
                    } else {
                        headView.showHeadView();
                    }
                    adapter.clear();
                } else {
                    if (t.size() <= 0) {
                        AppUtils.showToast(Demand_AskPriceActivity.this, "暂无更多数据");
                    }
                }
                adapter.addList(t);
                pageNum++;
                adapter.notifyDataSetChanged();
                // Both stop calls run because either a refresh or a load-more may have issued this
                // request.
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }

            @Override
            public void OnFailed(String msg) {
                AppUtils.showToast(Demand_AskPriceActivity.this, msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(), "10", pageNum);
    }

    private void showDiffrentTextByCpType() {
        // A null cpBtype makes this switch throw NullPointerException; values other than "20" and
        // "10" keep the layout's default icon and title.
        switch (AppContext.getInstance().getcpBtype()) {
            case "20":
                iv_demand.setImageResource(R.drawable.ico_demand_history);
                tv_titleName.setText("正在采购");
                break;
            case "10":
                iv_demand.setImageResource(R.drawable.ico_ask_history);
                tv_titleName.setText("正在询价");
                break;
        }
    }

    /**
     * Only delegates to the superclass; no request code is handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
