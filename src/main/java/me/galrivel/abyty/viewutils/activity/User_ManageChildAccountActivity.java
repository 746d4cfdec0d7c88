/*
 * Shows the current user's sub-accounts in a list, with an empty-state header and an add button in
 * the footer, and lets each account be enabled, disabled, edited or opened. Full reloads go
 * through getData, which is called by the refresh view's onRefresh and by the edit and detail
 * results; each reload replaces all rows. Enabling or disabling happens after a confirmation
 * dialog and updates the row in place. An added account is appended from the returned Intent
 * without a reload.
 */
package me.galrivel.abyty.viewutils.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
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
import me.galrivel.abyty.viewutils.adapter.Manage_ChildAccountAdapter;
import me.galrivel.abyty.viewutils.control.ManageChildAccount_BottomView;
import me.galrivel.abyty.viewutils.control.Message_NoContentHeadView;
import me.galrivel.abyty.viewutils.control.refreshview.XRefreshView;

@ContentView(R.layout.activity_manage_child_account)
public class User_ManageChildAccountActivity extends BaseActivity {
    /**
     * Request codes that onActivityResult uses to tell which screen returned.
     */
    private static final int ADD_ACCOUNT_REQUEST = 3432;
    private static final int REFIX_CHILD_ACCOUNT_REQUEST = 1432;
    private static final int CHILD_ACCOUNT_DETI_REQUEST=5322;
    ManageChildAccount_BottomView bottomView;
    Message_NoContentHeadView headView;
    @ViewInject(R.id.lv_account)
    ListView lv_account;
    @ViewInject(R.id.xRefreshVIew)
    XRefreshView xRefreshView;
    Manage_ChildAccountAdapter manageAdapter;
    User_AccountManagePresenter presenter;
    UserModel userModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        initData();
        initXRefreshView();

    }

    private void initXRefreshView() {
        // onCreate makes no direct getData call, so with auto refresh on, the first load arrives
        // through onRefresh.
        xRefreshView.setAutoRefresh(true);
        xRefreshView.setAutoLoadMore(false);
        xRefreshView.setPullLoadEnable(true);
        xRefreshView.setPullRefreshEnable(true);
        xRefreshView.setXRefreshViewListener(new XRefreshView.XRefreshViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // The child-account request takes no page number, so a pull to load more fetches
                // nothing and only closes both indicators after one second.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        xRefreshView.stopLoadMore();
                        xRefreshView.stopRefresh();
                    }
                },1000);
            }

            @Override
            public void onRelease(float direction) {
            }

            @Override
            public void onHeaderMove(double offset, int offsetY) {
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    private void initData() {
        bottomView = new ManageChildAccount_BottomView(this);
        manageAdapter = new Manage_ChildAccountAdapter(this);
        userModel = new UserModel();
        headView = new Message_NoContentHeadView(this);
        // The header is not selectable and shows its prompt only when the fetched list is empty.
        lv_account.addHeaderView(headView,null,false);
        lv_account.setHeaderDividersEnabled(false);
        headView.setMessage("点击下方按钮新增子账号吧~~");
        headView.setBackgroundColor(getResources().getColor(R.color.grey));
        presenter = new User_AccountManagePresenter();
        lv_account.addFooterView(bottomView);
        lv_account.setAdapter(manageAdapter);
        manageAdapter.registerChildListener(childAccountListener);
        lv_account.setOnItemClickListener(itemListener);
        bottomView.registerAddLisener(addListener);
    }

    /**
     * Each call fetches every child account for the stored user token; both callbacks stop the
     * refresh and load-more indicators so the pull gesture does not stay spinning.
     */
    private void getData(){
        presenter.getChildAccount(new IViewBase<List<UserModel>>() {
            @Override
            public void OnSuccess(List<UserModel> t) {
                // The rows are cleared before the null check, so a null list leaves the adapter
                // empty while the header keeps its previous visibility.
                manageAdapter.clear();
                if (t != null) {
                    if (t.size() <= 0) {
                        headView.showHeadView();
                    } else {
                        headView.hideHeadView();
                    }
                    manageAdapter.addData(t);
                    manageAdapter.notifyDataSetChanged();
                }
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }

            @Override
            public void OnFailed(String msg) {
                Toast(msg);
                xRefreshView.stopLoadMore();
                xRefreshView.stopRefresh();
            }
        }, AppContext.getInstance().getUser_token());
    }
    ManageChildAccount_BottomView.AddClickListener addListener = new ManageChildAccount_BottomView.AddClickListener() {
        @Override
        public void onAddClick() {
            Intent intent = new Intent(User_ManageChildAccountActivity.this, User_AddChildAccountActivity.class);
            startActivityForResult(intent, ADD_ACCOUNT_REQUEST);
        }
    };

    AdapterView.OnItemClickListener itemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(User_ManageChildAccountActivity.this,User_ChildAccountDetailActivity.class);
            Object item = parent.getAdapter().getItem(position);
            // The footer's list item is null, so this check keeps taps on the add button from
            // opening the detail screen.
            if (!(item instanceof UserModel)) return;
            intent.putExtra(User_ChildAccountDetailActivity.USER_ID_KEY,((UserModel)item).getUserId());
            startActivityForResult(intent,CHILD_ACCOUNT_DETI_REQUEST);
        }
    };

    Manage_ChildAccountAdapter.OnManageChildAccountListener childAccountListener = new Manage_ChildAccountAdapter.OnManageChildAccountListener() {
        @Override
        public void onStopAccount(UserModel model) {
            // For status "0" the dialog asks to disable the account and sends "1"; for any other
            // status, null included, it asks to enable it and sends "0".
            if ("0".equals(model.getUserStatus())) {
                showLoginDialog("您确定停用此账号吗？", "1", model);
            } else {
                showLoginDialog("您确定启用此账号吗？", "0", model);
            }
        }

        @Override
        public void onRefixAccountClick(UserModel model) {
            Intent intent = new Intent(User_ManageChildAccountActivity.this, User_RefixChildAccountActivity.class);
            // The whole model goes to the edit screen, and a RESULT_OK return triggers a full
            // reload instead of a local update.
            intent.putExtra(User_RefixChildAccountActivity.USER_MODEL_VALUE,model);
            startActivityForResult(intent,REFIX_CHILD_ACCOUNT_REQUEST);
        }

    };

    /**
     * Builds a confirm dialog in which only the positive button sends state for the model's user
     * id, and the local status changes only after the server reports success.
     */
    private void showLoginDialog(String title, String state,UserModel model) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(title);
        builder.setTitle("云旅友情提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                presenter.stopChildAccount(new IViewBase<UserModel>() {
                    @Override
                    public void OnSuccess(UserModel t) {
                        // The new status comes from flipping the model's current value, not from
                        // the state that was sent, e.g. "0" becomes "1"; the row is then redrawn
                        // without refetching.
                        if("0".equals(model.getUserStatus())){
                            model.setUserStatus("1");
                            Toast("已成功停用此账号!");
                        }else{
                            model.setUserStatus("0");
                            Toast("已成功启用此账号!");
                        }
                        manageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void OnFailed(String msg) {
                        Toast(msg);
                    }
                }, AppContext.getInstance().getUser_token(), model.getUserId(), state);
            }
        });
        // A null listener lets the cancel button just dismiss the dialog, sending nothing.
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case ADD_ACCOUNT_REQUEST:
                if(resultCode==RESULT_OK){
                    // The added account comes back as a Parcelable under the key "data" and is
                    // appended locally, and the empty-state header is hidden since the list now
                    // has a row.
                    UserModel userModel = data.getParcelableExtra("data");
                    manageAdapter.addModel(userModel);
                    headView.hideHeadView();
                    manageAdapter.notifyDataSetChanged();
                }
                break;
            case REFIX_CHILD_ACCOUNT_REQUEST:
                if(resultCode==RESULT_OK){
                    // Both the edit and the detail results reload the whole list from the server
                    // instead of patching one row.
                    getData();
                }
                break;
            case CHILD_ACCOUNT_DETI_REQUEST:
                if(resultCode==RESULT_OK){
                   getData();
                }
                break;
        }
    }
}
