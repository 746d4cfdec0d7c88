/*
 * Lists the demands the user has commented on, in a pull-to-refresh frame with an inline reply
 * bar. Every reload goes through updataData, which resets pageNum to 1 before getData asks
 * PurchasePresenter for that page and fills Demand_MyDiscussLogAdapter. The adapter's reply
 * callback shows Demand_DiscussInputView inside ll_discuss. A successful comment, a deletion, or a
 * detail screen returning RESULT_OK each reload the list. Pull-to-refresh is allowed only while
 * the list's first row is visible, which a scroll listener tracks in isFresh.
 */
package me.galrivel.abyty.viewutils.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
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
import me.galrivel.abyty.viewutils.adapter.Demand_MyDiscussLogAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.discuss.Demand_DiscussInputView;
import me.galrivel.abyty.viewutils.control.ptrrefresh.PtrClassicFrameLayout;
import me.galrivel.abyty.viewutils.control.ptrrefresh.PtrFrameLayout;
import me.galrivel.abyty.viewutils.control.ptrrefresh.PtrHandler;

@ContentView(R.layout.activity_provider_discuss_log)
public class Demand_MyDiscussLogActivity extends BaseActivity {
    Message_NoContentHeadView headView;
    Demand_MyDiscussLogAdapter adapter;
    @ViewInject(R.id.lv_discuss)
    ListView lv_discuss;
    PurchasePresenter presenter;
    @ViewInject(R.id.ll_discuss)
    LinearLayout ll_discuss;
    @ViewInject(R.id.ll_root)
    LinearLayout ll_root;
    Demand_DiscussInputView inputView;
    @ViewInject(R.id.store_house_ptr_frame)
    PtrClassicFrameLayout mPtrFrame;
    @ViewInject(R.id.titleBar)
    TitleBar titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initRefresh();
    }

    private void initData() {
        // The input view sits inside ll_discuss, so hiding that container hides the reply bar too.
        inputView = new Demand_DiscussInputView(this);
        ll_discuss.addView(inputView);
        headView = new Message_NoContentHeadView(this);
        headView.setMessage("暂无留过言的采购信息~~");
        lv_discuss.addHeaderView(headView, null, false);
        lv_discuss.setHeaderDividersEnabled(false);
        presenter = new PurchasePresenter();
        adapter = new Demand_MyDiscussLogAdapter(this);
        lv_discuss.setAdapter(adapter);
        // Hands the root layout to BaseActivity's listener; the onKeyboardDown override below is
        // what collapses the reply bar.
        registerLayoutChangeListener(ll_root);
        inputView.registerDiscussListener(new Demand_DiscussInputView.OnDiscussSuccessListener() {
            @Override
            public void onDiscussSuccess(String price, String discussContent) {
                updataData();
            }
        });
        adapter.registerReplyListener(new Demand_MyDiscussLogAdapter.onReplyListener() {
            @Override
            public void onReply(String selectId) {
                // The container is made visible first, then the input is opened with the tapped
                // demand's select id so the comment is attached to it.
                ll_discuss.setVisibility(View.VISIBLE);
                inputView.showInputView(selectId);
            }

            @Override
            public void onDeleteSuccess() {
                updataData();
            }

            @Override
            public void onIntent(BaseDemandModel item) {
                Intent intent = new Intent(Demand_MyDiscussLogActivity.this, Find_DemandDetailActivity.class);
                intent.putExtra(Find_DemandDetailActivity.SELECT_ID_KEY, item.getSelectId());
                // Started for a result so that onActivityResult can reload the list when the
                // detail screen reports RESULT_OK under DETAI_HASCHANGE.
                startActivityForResult(intent, DETAI_HASCHANGE);
            }
        });
    }

    /**
     * This is the only caller of getData, so every request issued by this class starts from page
     * 1.
     */
    public void updataData() {
        pageNum = 1;
        getData();
    }

    @Override
    public void onKeyboardDown() {
        super.onKeyboardDown();
        ll_discuss.setVisibility(View.GONE);

    }

    /**
     * Starts at 0 but is set to 1 by updataData before any request goes out.
     */
    int pageNum;
    /**
     * True while the first visible item is position 0, the header row at the top of the list;
     * checkCanDoRefresh returns it, so a pull starts a refresh only at the top.
     */
    boolean isFresh = true;

    private void initRefresh() {

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // autoRefresh is posted 500 ms later through a Handler on the main thread instead of being
        // called directly in onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 500);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                updataData();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return isFresh;
            }
        });
        lv_discuss.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Example: when scrolled so that row 3 is the first visible item, isFresh becomes
                // false and pulling down does not start a refresh; back at row 0 it becomes true
                // again.
                if (firstVisibleItem == 0) {
                    isFresh = true;
                } else {
                    isFresh = false;
                }
            }
        });

    }

    private void getData() {

        // Sends the user token and pageNum. On page 1 the adapter is cleared and the empty header
        // is shown only when no rows came back; the rows are then appended and pageNum advances.
        // Both outcomes call refreshComplete so that the frame leaves its refreshing state.
        presenter.getDemandByDisucssed(new IViewBase<List<BaseDemandModel>>() {
            @Override
            public void OnSuccess(List<BaseDemandModel> t) {
                if (pageNum == 1) {
                    adapter.clear();
                    if (t.size() > 0) {
                        headView.hideHeadView();
                    } else {
                        headView.showHeadView();
                    }
                } else {
                    if (t.size() <= 0) {
                        Toast("暂无更多数据");
                    }
                }
                adapter.addAll(t);
                pageNum++;
                adapter.notifyDataSetChanged();
                mPtrFrame.refreshComplete();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                mPtrFrame.refreshComplete();
            }
        }, AppContext.getInstance().getUser_token(), pageNum);
    }

    /**
     * Request code shared by the startActivityForResult call in onIntent and the check in
     * onActivityResult; other request codes are ignored.
     */
    public static final int DETAI_HASCHANGE = 37650;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case DETAI_HASCHANGE:
                if (resultCode == RESULT_OK) {
                    updataData();
                }
                break;
        }
    }
}
