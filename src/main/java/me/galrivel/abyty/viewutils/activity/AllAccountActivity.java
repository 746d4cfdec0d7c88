/*
 * Shows the accounts of one company, whose id arrives in the Intent under USER_ID_KEY. A pull to
 * refresh calls getData. getData asks the presenter for the list with the stored user token. The
 * result replaces the adapter's contents and toggles an empty-state header. A load more does not
 * fetch anything; it just stops the indicators after a delay.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

import me.galrivel.abyty.AppContext;
import me.galrivel.abyty.R;
import me.galrivel.abyty.data.model.UserModel;
import me.galrivel.abyty.presenter.User_AccountManagePresenter;
import me.galrivel.abyty.viewutils.IViewBase;
import me.galrivel.abyty.viewutils.adapter.AllAccountAdapter;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

/**
 * 所有账号
 */
@ContentView(R.layout.activity_all_account)
public class AllAccountActivity extends BaseActivity {

    User_AccountManagePresenter presenter;
    AllAccountAdapter manageAdapter;
    UserModel userModel;
    /**
     * Read once in initData. It is null if the caller sent no extra, and it is passed to the
     * presenter as it is.
     */
    String cpId;
    @ViewInject(R.id.lv_account)
    ListView lv_account;
    @ViewInject(R.id.xRefreshVIew)
    XRefreshView xRefreshView;
    Message_NoContentHeadView headView;
    /**
     * Callers must put the company id under this key.
     */
    public static final String USER_ID_KEY="cpID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        // initData runs first so the adapter, header and presenter exist before any refresh
        // callback reaches getData.
        initData();
        initXRefreshView();
    }

    private void initXRefreshView() {
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                // This is the only path that loads data.
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // There is no paging: after 1000 ms both indicators are stopped and the list is
                // left unchanged.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.stopLoadMore();
                        xRefreshView.stopRefresh();
                    }
                }, 1000);
            }

            @Override
            public void onRelease(float direction) {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }
        });
    }

    @SuppressLint("ResourceAsColor")
    private void initData() {
        cpId=getIntent().getStringExtra(USER_ID_KEY);
        manageAdapter = new AllAccountAdapter(this);
        userModel = new UserModel();
        headView=new Message_NoContentHeadView(this);
        // The header is added before setAdapter, since older ListView versions reject
        // addHeaderView after an adapter is set. Passing false makes it non-selectable.
        lv_account.addHeaderView(headView,null,false);
        lv_account.setHeaderDividersEnabled(false);
        headView.setMessage("此公司还没有更多业务员~~");
        headView.setBackgroundColor(getResources().getColor(R.color.grey));
        presenter = new User_AccountManagePresenter();
        lv_account.setAdapter(manageAdapter);
    }

    private void getData() {
        presenter.getAllAccountByCpId(new IViewBase<List<UserModel>>() {
            @Override
            public void OnSuccess(List<UserModel> model) {
                // Clearing first makes each refresh replace the list instead of appending to it.
                // If model is null, the adapter is cleared and the header is left as it was.
                manageAdapter.clear();
                if (model != null) {
                    // An empty list shows the "no more salespeople" header. One or more users hide
                    // it.
                    if(model.size()<=0){
                        headView.showHeadView();
                    }else{
                        headView.hideHeadView();
                    }
                    manageAdapter.addData(model);
                    manageAdapter.notifyDataSetChanged();
                }
                // Both indicators are stopped on success and on failure, so a refresh never leaves
                // the spinner running.
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token(), cpId);

    }

}
