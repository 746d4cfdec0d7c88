/*
 * Lists the demands the current user has published, using the same refresh-and-page flow as
 * Demand_AskPriceActivity. A refresh on XRefreshView resets pageNum to 1 and calls getData, while
 * load-more calls getData with the current page. PurchasePresenter's callback then fills
 * ManagePurcaseAdapter. The TitleBar text depends on cpBtype, and tapping a row opens
 * Find_DemandDetailActivity with that row's select id.
 */
package me.galrivel.abyty.viewutils.activity;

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
import me.galrivel.abyty.data.model.demand.BaseDemandModel;
import me.galrivel.abyty.presenter.PurchasePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.ManagePurcaseAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

//我发布的采购信息
@ContentView(R.layout.activity_manage_purcase_mypub)
public class Demand_Manage_MyPubActivity extends BaseActivity {
    @ViewInject(R.id.lv_purcase)
    ListView lv_purcase;
    Message_NoContentHeadView headView;
    ManagePurcaseAdapter adapter;
    PurchasePresenter presenter;
    @ViewInject(R.id.title)
    TitleBar title;
    @ViewInject(R.id.xRefreshView)
    XRefreshView xRefreshView;
    /**
     * Page to request next; it is set back to 1 by a refresh and advanced only on success, so a
     * failed load repeats the same page.
     */
    int pageNum = 1;

    /**
     * initData runs before initRefreshView because the auto refresh enabled there ends in getData,
     * which needs the presenter, adapter and header view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initRefreshView();
        showDiffrentTextByCpType();
    }

    private void initData() {
        headView = new Message_NoContentHeadView(this);
        // The header is added as non-selectable before setAdapter; its message is fixed here and
        // does not depend on cpBtype.
        lv_purcase.addHeaderView(headView, null, false);
        lv_purcase.setHeaderDividersEnabled(false);
        headView.setMessage("您还没有发布过任何需求信息~~");
        presenter = new PurchasePresenter();
        adapter = new ManagePurcaseAdapter(this);
        lv_purcase.setAdapter(adapter);
        lv_purcase.setOnItemClickListener(itemListener);
    }
    private void showDiffrentTextByCpType() {
        // A null cpBtype makes this switch throw NullPointerException; any other value leaves the
        // TitleBar title unchanged.
        switch (AppContext.getInstance().getcpBtype()) {
            case "20":
                title.setTitleName("采购记录");
                break;
            case "10":
                title.setTitleName("询价记录");
                break;
        }
    }
    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent = new Intent(Demand_Manage_MyPubActivity.this, Find_DemandDetailActivity.class);
            // Uses the list's own header-wrapping adapter, so the position maps to the right row
            // without subtracting the header.
            intent.putExtra(Find_DemandDetailActivity.SELECT_ID_KEY, ((BaseDemandModel) parent.getAdapter().getItem(position)).getSelectId());
            startActivity(intent);
        }
    };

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
     * Sends the user token, an empty string where Demand_AskPriceActivity passes "10", and
     * pageNum. The first page replaces the rows and shows the empty header only when nothing came
     * back. A later empty page only shows a toast through BaseActivity's Toast helper. In every
     * case the rows are appended and pageNum advances.
     */
    public void getData() {
        presenter.getAllPurcaseByMeSelf(

                new IViewBase<List<BaseDemandModel>>() {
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
                                Toast("暂无更多数据~");
                            }
                        }
                        adapter.addList(t);

                        adapter.notifyDataSetChanged();
                        pageNum++;
                        // Both modes are stopped, since the callback cannot tell whether a refresh
                        // or a load-more issued the request.
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();

                    }

                    @Override
                    public void OnFailed(String msg) {

                        Toast(msg);
                        xRefreshView.stopRefresh();
                        xRefreshView.stopLoadMore();
                    }
                }, AppContext.getInstance().getUser_token(), "", pageNum);
    }
}
