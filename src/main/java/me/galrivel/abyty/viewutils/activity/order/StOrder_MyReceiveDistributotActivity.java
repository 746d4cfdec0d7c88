/*
 * Lists the distributor contracts the current user received, paged, with pull-to-refresh and
 * load-more, and tells its caller whether any contract changed. intiData names the title and
 * prepares the query with the user's id, the empty header, the adapter and the item click.
 * initXrefreshView sends refresh and load-more to getData, which writes pageNum into the query,
 * fetches that page and replaces (page 1) or extends the list. Tapping a contract opens the buyer
 * detail screen for a result, and RESULT_OK reloads from page 1 and raises isChange. The title's
 * back button and the back key both finish with RESULT_OK only when isChange is set.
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
import me.galrivel.abyty.data.model.order.DistributorWhere;
import me.galrivel.abyty.data.model.order.StDistributorContractModel;
import me.galrivel.abyty.presenter.DistributionPresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.activity.BaseActivity;
import me.galrivel.abyty.viewutils.adapter.order.StOrder_DistributorBuyerAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.TitleBar;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * 我收到的协议（分销商协议 收到）
 */
@ContentView(R.layout.activity_storder_mycreate_distributor)
public class StOrder_MyReceiveDistributotActivity extends BaseActivity {
    @ViewInject(value = R.id.lv_distributor)
    ListView lv_distributor;
    StOrder_DistributorBuyerAdapter adapter;
    @ViewInject(value = R.id.title)
    TitleBar title;
    @ViewInject(value = R.id.xRefreshView)
    XRefreshView xRefreshView;// 下拉刷新
    Message_NoContentHeadView headView;
    /**
     * Next page to request, where 1 makes the reply replace the list. After page 1 arrives it is
     * 2, so load-more asks for page 2.
     */
    int pageNum=1;
    DistributionPresenter presenter;
    DistributorWhere where;
    /**
     * Set once a detail screen reports success. The exit paths return RESULT_OK only then,
     * which is what makes StOrder_MyPurchaseActivity refresh its counts.
     */
    boolean isChange;
    /**
     * Request code for the buyer detail screen; results carrying other codes are ignored.
     */
    public static final int DISTRIBUTOR_STATE_CHANGE_CODE=0x000c;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
       // intiData calls title.setTitleName and adds to lv_distributor, so it must run after
       // injection.
       intiData();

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

    private void intiData() {
        presenter = new DistributionPresenter();
        where=new DistributorWhere();
        // The layout is shared with the sent-contracts screen, so the title text is set here.
        title.setTitleName("收到协议");
        where.setUserId(AppContext.getInstance().getUserInfo().getUserId());
        headView = new Message_NoContentHeadView(this);
        // The header is added before setAdapter and is not selectable, so taps on it never reach
        // the item listener, and item positions count it as row 0.
        lv_distributor.addHeaderView(headView, null, false);
        lv_distributor.setHeaderDividersEnabled(false);
        headView.setMessage("暂未收到协议");
        adapter = new StOrder_DistributorBuyerAdapter(this);
        lv_distributor.setAdapter(adapter);

        lv_distributor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // getAdapter() returns the header-aware wrapper, so getItem(i) maps the
                // header-inclusive position to the tapped contract.
                StDistributorContractModel item = (StDistributorContractModel) adapterView.getAdapter().getItem(i);
                Bundle bundle = new Bundle();
                bundle.putString(StOrder_BuyerDistributorDetailActivity.DISTRIBUTOR_ID_KEY, "" + item.getId());
                startActivityForResult(StOrder_BuyerDistributorDetailActivity.class, bundle, DISTRIBUTOR_STATE_CHANGE_CODE);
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
        presenter.getMyReceiveDistributionList(new IViewBase<List<StDistributorContractModel>>() {
            @Override
            public void OnSuccess(List<StDistributorContractModel> stDistributorContractModels) {
                if (stDistributorContractModels == null) {
                    xRefreshView.stopRefresh();
                    xRefreshView.stopLoadMore();
                    return;
                }
                // Page 1 sets the empty header by size and clears old rows. A later empty page
                // adds nothing, but pageNum still advances, e.g. from 2 to 3.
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
                // On failure the rows and pageNum stay unchanged, so the next attempt repeats the
                // same page.
                Toast(msg);
                xRefreshView.stopRefresh();
                xRefreshView.stopLoadMore();
            }
        }, AppContext.getInstance().getUser_token(),where);

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = true;
        // Only the first back event finishes the screen, matching the title's left button, and
        // returning true consumes it. Repeats and other keys go to the base class.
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
        // A successful detail result both reloads from page 1 and records the change, so the
        // caller learns of it on exit.
        if (resultCode== RESULT_OK){
            switch (requestCode){
                case DISTRIBUTOR_STATE_CHANGE_CODE:
                    pageNum=1;
                    getData();
                    isChange=true;
                    break;

            }
        }

    }
}
