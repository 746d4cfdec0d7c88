/*
 * Lists the distributor contracts the current user sent, a page at a time, with pull-to-refresh
 * and load-more. intiData prepares the query with the user's id, the empty-state header, the
 * adapter and the item click. initXrefreshView routes refresh and load-more to getData. getData
 * writes pageNum into the query, asks the presenter for that page and replaces (page 1) or extends
 * the list, then advances pageNum. Tapping a contract opens the seller detail screen for a result,
 * and RESULT_OK from it reloads from page 1.
 */
package me.galrivel.abyty.viewutils.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.order.DistributorWhere;
import me.galrivel.abyty.data.model.order.StDistributorContractModel;
import me.galrivel.abyty.presenter.DistributionPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.adapter.order.StOrder_DistributorSellerAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * 我发出的协议（分销商协议 发出）
 */
@ContentView(R.layout.activity_storder_mycreate_distributor)
public class StOrder_MyCreateDistributotActivity extends BaseActivity {
    @ViewInject(value = R.id.lv_distributor)
    ListView lv_distributor;
    StOrder_DistributorSellerAdapter adapter;

    Message_NoContentHeadView headView;
    /**
     * Next page to request, where 1 makes the reply replace the list. Refresh and a detail result
     * reset it to 1, and each non-null reply increments it.
     */
    int pageNum=1;
    DistributionPresenter presenter;
    /**
     * Holds the user id, read once at creation, and the page number, which getData rewrites before
     * every request.
     */
    DistributorWhere where;
    /**
     * Request code for the detail screen, matched in onActivityResult.
     */
    public static final int DISTRIBUTOR_STATE_CHANGE=0x000d;
    @ViewInject(value = R.id.xRefreshView)
    XRefreshView xRefreshView;// 下拉刷新
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        intiData();

        initXrefreshView();
    }
    private void intiData() {
        presenter = new DistributionPresenter();
        where=new DistributorWhere();
        where.setUserId(AppContext.getInstance().getUserInfo().getUserId());
        headView = new Message_NoContentHeadView(this);
        // The header is added before setAdapter and is not selectable, so taps on it never reach
        // the item listener, and item positions count it as row 0.
        lv_distributor.addHeaderView(headView, null, false);
        lv_distributor.setHeaderDividersEnabled(false);
        headView.setMessage("暂未发送协议");
        adapter = new StOrder_DistributorSellerAdapter(this);
        lv_distributor.setAdapter(adapter);

        lv_distributor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getAdapter() returns the header-aware wrapper, so getItem(i) maps the
                // header-inclusive position to the tapped contract.
                StDistributorContractModel item = (StDistributorContractModel) adapterView.getAdapter().getItem(i);
                Bundle bundle = new Bundle();
                bundle.putString(StOrder_SellerDistributorDetailActivity.DISTRIBUTOR_ID_KEY, "" + item.getId());
                startActivityForResult(StOrder_SellerDistributorDetailActivity.class, bundle,DISTRIBUTOR_STATE_CHANGE);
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
        where.setPageNum(pageNum);
        presenter.getMyCreateDistributionList(new IViewBase<List<StDistributorContractModel>>() {
            @Override
            public void OnSuccess(List<StDistributorContractModel> stDistributorContractModels) {
                if (stDistributorContractModels == null) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    return;
                }
                // Page 1 shows or hides the empty header by size and clears old rows. A later
                // empty page adds nothing, yet pageNum still advances, e.g. from 3 to 4.
                if (pageNum == 1) {
                    if (stDistributorContractModels.size()>0){
                        headView.hideHeadView();
                    }else{
                        headView.showHeadView();

                    }
                    adapter.clear();
                }
                adapter.addAll(stDistributorContractModels);
                adapter.notifyDataSetChanged();
                pageNum++;
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();

            }

            @Override
            public void OnFailed(String msg) {
                // On failure the rows and pageNum stay unchanged, so the next attempt asks for the
                // same page.
                Toast(msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(),where);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match before the list reloads from page 1. No
        // result is set for this screen's own caller.
        if (requestCode == DISTRIBUTOR_STATE_CHANGE && resultCode == RESULT_OK) {
            pageNum = 1;
            getData();
        }
    }


}
